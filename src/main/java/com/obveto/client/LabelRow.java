package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Label;

/** A read-only form row: the title and the value shown as text. */
public class LabelRow extends LabeledRow<String, ValidatedField<String>> {

    private final Label valueLabel = new Label();

    public LabelRow(String title) {
        super(title);
        container.setAlignment(Pos.CENTER_LEFT);
        container.getChildren().add(valueLabel);
    }

    @Override
    public void setValue(String value) {
        valueLabel.setText(value);
    }

    @Override
    public String getValue2() {
        return valueLabel.getText();
    }

    @Override
    public void setReady(boolean ready) {
        valueLabel.setDisable(!ready);
    }
}
