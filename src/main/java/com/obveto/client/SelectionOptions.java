package com.obveto.client;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

/** A choice row: a title and a drop-down of fixed options. */
public class SelectionOptions extends CollapsibleRow<String> {

    private final ComboBox<String> combo;

    public SelectionOptions(String title, List<String> options) {
        super(title, false);
        combo = new ComboBox<>(FXCollections.observableArrayList(options));
        combo.setPrefSize(85, 25);
        box.getChildren().add(combo);
    }

    @Override
    public void setValue(String value) {
        combo.setValue(value);
    }

    @Override
    public String getValue2() {
        return combo.getValue();
    }

    @Override
    public void setEditable(boolean editable) {
        combo.setDisable(!editable);
    }
}
