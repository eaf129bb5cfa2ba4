package com.obveto.client;

import javafx.scene.control.CheckBox;
import javafx.util.Callback;

/**
 * A cell of the import's items (ListPage): a check box bound to the item's flag, with the item's name.
 */
public class CheckBoxCell extends ModelCell<RecordItem> {

    private final CheckBox checkBox = new CheckBox();

    private RecordItem bound;

    @Override
    protected void updateItem(RecordItem item, boolean empty) {
        super.updateItem(item, empty);
        if (bound != null) {
            checkBox.selectedProperty().unbindBidirectional(bound.flagProperty());
            bound = null;
        }
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
        } else {
            bound = item;
            checkBox.selectedProperty().bindBidirectional(item.flagProperty());
            setText(item.getName());
            setGraphic(checkBox);
        }
    }

    public static Callback<ItemListControl<RecordItem>, ModelCell<RecordItem>> cellFactory() {
        return list -> new CheckBoxCell();
    }
}
