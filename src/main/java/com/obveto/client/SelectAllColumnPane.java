package com.obveto.client;

import javafx.beans.binding.IntegerBinding;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.CheckBoxTableCell;

/**
 * FileListTable's table: the import's items, the first column a check box per row (the item's flag) with one in
 * its header that checks or clears them all; {@link #getSelectedCountBinding()} counts the checked rows.
 */
public class SelectAllColumnPane extends FilteredTableView<RecordItem> {

    public SelectAllColumnPane() {
        super(RecordItem::isFlag);
        setEditable(true);
        TableColumn<RecordItem, Boolean> checkColumn = new TableColumn<>();
        checkColumn.setPrefWidth(40);
        checkColumn.setEditable(true);
        checkColumn.setCellValueFactory(p -> p.getValue().flagProperty());
        checkColumn.setCellFactory(CheckBoxTableCell.forTableColumn(checkColumn));
        CheckBox all = new CheckBox();
        all.setOnAction(event -> getItems().forEach(item -> item.setFlag(all.isSelected())));
        checkColumn.setGraphic(all);
        getColumns().add(checkColumn);
    }

    /** How many rows are checked. */
    public IntegerBinding getSelectedCountBinding() {
        return getCountBinding();
    }
}
