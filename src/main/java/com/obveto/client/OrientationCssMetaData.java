package com.obveto.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;

/**
 * CSS metadata of {@link ItemListControl}.
 */
public class OrientationCssMetaData {
    //
    // CSS metadata of the orientation property
    //
    private static final CssMetaData<ItemListControl<?>, Orientation> orientationMetaData =
            new CssMetaData<ItemListControl<?>, Orientation>(
                    NameDecoder.decode(""),
                    StyleConverter.getEnumConverter(Orientation.class),
                    Orientation.VERTICAL
            ) {

                @Override
                public boolean isSettable(ItemListControl<?> a) {
                    return (ItemListControl.orientationOf(a) == null || !ItemListControl.orientationOf(a).isBound());
                }

                @Override
                public StyleableProperty<Orientation> getStyleableProperty(ItemListControl<?> a) {
                    return (StyleableProperty<Orientation>) a.orientationProperty();
                }

                @Override
                public Orientation getInitialValue(ItemListControl<?> a) {
                    return a.getOrientation();
                }
            };

    //
    // Add to the complete list
    //
    private static final List<CssMetaData<? extends Styleable, ?>> cssMetaDataList;

    private OrientationCssMetaData() {
    }

    static {
        final List<CssMetaData<? extends Styleable, ?>> list =
                new ArrayList<>(Control.getClassCssMetaData());

        list.add(orientationMetaData);

        cssMetaDataList = Collections.unmodifiableList(list);
    }

    public static CssMetaData orientationMetaData() {
        return orientationMetaData;
    }

    public static List getMetaDataList() {
        return cssMetaDataList;
    }
}
