package com.obveto.client;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * A table cell showing an item's text with the item's icon (the image at its path).
 */
public class ImageCell extends TableCell<RecordItem, String> {

    @Override
    protected void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setText(null);
            setGraphic(null);
            return;
        }
        setText(item);
        RecordItem row = getTableRow() == null ? null : getTableRow().getItem();
        String icon = row == null ? null : row.getPath();
        setGraphic(StringUtils2.isBlank(icon) ? null : ImageLoader.createImageView(icon));
    }

    public static Callback<TableColumn<RecordItem, String>, TableCell<RecordItem, String>> cellFactory() {
        return column -> new ImageCell();
    }
}
