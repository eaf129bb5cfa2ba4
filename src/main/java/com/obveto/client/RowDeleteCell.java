package com.obveto.client;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * The button cell of a table's last column: its button takes the cell's row out of the table.
 */
public class RowDeleteCell<S> extends TableCell<S, String> {

    private final Button button = new Button(ButtonStyles.style(""));

    public RowDeleteCell() {
        button.getStyleClass().addAll(ButtonStyles.style(""));
        button.setOnAction(event -> {
            event.consume();
            int row = getIndex();
            if (row >= 0 && row < getTableView().getItems().size()) {
                getTableView().getItems().remove(row);
            }
        });
    }

    @Override
    protected void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setGraphic(empty ? null : button);
    }

    public static <S> Callback<TableColumn<S, String>, TableCell<S, String>> cellFactory() {
        return column -> new RowDeleteCell<>();
    }
}
