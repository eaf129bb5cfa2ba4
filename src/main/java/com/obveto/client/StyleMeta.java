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

public class StyleMeta {

    private static final CssMetaData<ItemsView<?>, Orientation> orientationMetaData = new CssMetaData<ItemsView<?>, Orientation>(ValueBinding.I(""),
            StyleConverter.getEnumConverter(Orientation.class),
            Orientation.VERTICAL) {

        @Override
        public boolean isSettable(ItemsView<?> n) {
            return ItemsView.orientationOf(n) == null || !ItemsView.orientationOf(n).isBound();
        }

        @Override
        public StyleableProperty<Orientation> getStyleableProperty(ItemsView<?> n) {

            return (StyleableProperty<Orientation>) n.orientationProperty();
        }

        @Override
        public Orientation getInitialValue(ItemsView<?> n) {
            return n.getOrientation();
        }
    };

    private static final List<CssMetaData<? extends Styleable, ?>> cssMetaDataList;

    static {
        List<CssMetaData<? extends Styleable, ?>> metaData
                = new ArrayList<>(Control.getClassCssMetaData());
        metaData.add(orientationMetaData);
        // final变量，所以这算初始化
        cssMetaDataList = Collections.unmodifiableList(metaData);
    }

    public static List getCssMetaDataList() {
        return cssMetaDataList;
    }

    private StyleMeta() {
    }

    public static CssMetaData getOrientationMetaData() {
        return orientationMetaData;
    }
}
