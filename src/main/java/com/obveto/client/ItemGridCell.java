package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.controlsfx.control.GridCell;
import org.controlsfx.control.GridView;

/**
 * A card of one record in a grid: its title and remark; a click hands the record on as a {@link PayloadEvent}.
 */
public class ItemGridCell<T extends TaskRecord> extends GridCell<T> {

    private final Label title = new Label();

    private final Label remark = new Label();

    private final VBox box = new VBox(5, title, remark);

    public ItemGridCell() {
        box.setPadding(new Insets(10));
        setOnMouseClicked(event -> {
            if (getItem() != null) {
                event.consume();
                fireEvent(new PayloadEvent(PayloadEvent.EVENT_TYPE, getItem()));
            }
        });
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty || item == null) {
            setGraphic(null);
        } else {
            title.setText(item.getTitle());
            remark.setText(item.getRemark());
            setGraphic(box);
        }
    }

    public static <T extends TaskRecord> Callback<GridView<T>, GridCell<T>> factory() {
        return grid -> new ItemGridCell<>();
    }
}
