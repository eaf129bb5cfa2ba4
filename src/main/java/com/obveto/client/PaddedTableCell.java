package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * A table cell showing its text with the given padding.
 */
public class PaddedTableCell<S> extends TableCell<S, String> {

    public PaddedTableCell(Insets padding) {
        setPadding(padding);
    }

    @Override
    protected void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        setText(empty ? null : item);
        setGraphic(null);
    }

    public static <S> Callback<TableColumn<S, String>, TableCell<S, String>> cellFactory(Insets padding) {
        return column -> new PaddedTableCell<>(padding);
    }
}
