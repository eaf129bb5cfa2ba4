package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * The record chosen in the records' grid, shown over the grid until the user goes back.
 */
public class RecordPanel {

    private final VBox root = new VBox(10);

    private final Label title = new Label();

    private final Label summary = new Label();

    private final Label remark = new Label();

    public RecordPanel() {
        root.setPadding(new Insets(20));
        Button back = new Button(TopBar.decode(""));
        back.setOnAction(event -> ServiceLocator.get(SlidingPanel.class).slideOut());
        root.getChildren().addAll(back, title, summary, remark);
    }

    public Region getView() {
        return root;
    }

    /**
     * Shows the record.
     */
    public void select(TaskRecord record) {
        title.setText(record.getTitle());
        summary.setText(record.getSummary());
        remark.setText(record.getRemark());
    }
}
