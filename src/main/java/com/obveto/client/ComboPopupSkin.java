package com.obveto.client;

import javafx.scene.control.ComboBox;
import javafx.scene.control.skin.ComboBoxListViewSkin;

/**
 * The skin of a combo box shown in a table cell: its list pops up no narrower than the box.
 */
public class ComboPopupSkin<T> extends ComboBoxListViewSkin<T> {

    public ComboPopupSkin(ComboBox<T> comboBox) {
        super(comboBox);
        comboBox.widthProperty().addListener((obs, oldWidth, newWidth) -> {
            if (getPopupContent() instanceof javafx.scene.layout.Region) {
                ((javafx.scene.layout.Region) getPopupContent()).setMinWidth(newWidth.doubleValue());
            }
        });
    }
}
