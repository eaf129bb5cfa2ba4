package com.obveto.client;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;
import javafx.util.Callback;

/** MarketView's state column: the market's words, in the error colour when the send failed. */
public class ItemTextTableCell extends TableCell<MarketSubmission, String> {

    public static Callback<TableColumn<MarketSubmission, String>, TableCell<MarketSubmission, String>> cellFactory() {
        return column -> new ItemTextTableCell();
    }

    @Override
    protected void updateItem(String text, boolean empty) {
        super.updateItem(text, empty);
        if (empty || getIndex() < 0 || getIndex() >= getTableView().getItems().size()) {
            setText(null);
            return;
        }
        setText(text);
        boolean failed = getTableView().getItems().get(getIndex()).getStatus() == 17;
        setTextFill(failed ? Color.CRIMSON : Color.BLACK);
    }
}
