/*
 * Declares the JavaFX CSS metadata for ItemListControl: a single orientation property that
 * defaults to VERTICAL and is converted from CSS text as an Orientation enum. This entry is
 * appended to a copy of the standard Control metadata, and the result is frozen once in a static
 * block. getStyleables exposes the full list, and orientationMetaData exposes the single entry.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;

public class ItemListStyles {
    private ItemListStyles(){}

    /**
     * Metadata for the orientation property; its initial value is VERTICAL.
     */
    private static final CssMetaData<ItemListControl<?>, Orientation> orientationMeta = new CssMetaData<ItemListControl<?>, Orientation>(
            Market.xorDecrypt("" ),
            StyleConverter.getEnumConverter(Orientation.class),
            Orientation.VERTICAL
    ) {

        @Override
        public boolean isSettable(ItemListControl<?> node) {
            // CSS may set the value only when the property is absent or unbound, since setting a
            // bound JavaFX property throws.
            return (ItemListControl.getOrientationProperty(node) == null || !ItemListControl.getOrientationProperty(node).isBound());
        }

        @Override
        public StyleableProperty<Orientation> getStyleableProperty(ItemListControl<?> node) {
            // The cast assumes orientationProperty returns a StyleableProperty; any other type
            // would throw ClassCastException here.
            return (StyleableProperty<Orientation>) node.orientationProperty();
        }

        @Override
        public Orientation getInitialValue(ItemListControl<?> node){
            return node.getOrientation();
        }
    };


    private static final List<CssMetaData<? extends Styleable, ?>> styleables;

    static {
        // Copied into a new list because Control's class metadata list cannot be modified.
        List<CssMetaData<? extends Styleable, ?>> list =  new ArrayList<>(Control.getClassCssMetaData());
        list.add(orientationMeta);
        styleables = Collections.unmodifiableList(list);
    }

    public static List getStyleables() {
        return styleables;
    }

    public static CssMetaData orientationMetaData(){
        return orientationMeta;
    }
}
