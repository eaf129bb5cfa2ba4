package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/** A row without a title that lists its values one a line (a submission's outputs). */
public class ActionRow extends LabeledRow<List<String>, ValidatedField<List<String>>> {

    private final VBox lines = new VBox(5);

    private List<String> values = new ArrayList<>();

    public ActionRow() {
        super("");
        container.getChildren().add(lines);
    }

    @Override
    public void setValue(List<String> value) {
        values = value == null ? new ArrayList<>() : new ArrayList<>(value);
        lines.getChildren().clear();
        for (String line : values) {
            lines.getChildren().add(new Label(line));
        }
    }

    @Override
    public List<String> getValue2() {
        return new ArrayList<>(values);
    }

    @Override
    public void setReady(boolean ready) {
        lines.setDisable(!ready);
    }
}
