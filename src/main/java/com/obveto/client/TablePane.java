package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public class TablePane {

    private ItemTable table = new ItemTable();

    public TablePane() {
        table.setEditable(true);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        TableColumn countColumn;
        (countColumn = new TableColumn(MarketFactory.decodeFactoryText(""))).setCellValueFactory((callback) -> {
            return ((RecordItem) ((TableColumn.CellDataFeatures) callback).getValue()).labelProperty();
        });
        countColumn.setCellFactory(ImageCell.cellFactory());

        TableColumn titleColumn = new TableColumn(NamedTimestamp.unscramble(""));
        titleColumn.setEditable(true);
        titleColumn.setCellValueFactory((callback) -> {
            return ((RecordItem) ((TableColumn.CellDataFeatures) callback).getValue()).textProperty();
        });
        titleColumn.setCellFactory(ChoiceCell.cellFactory());
        
        TableColumn actionColumn = new TableColumn();
        actionColumn.setCellValueFactory((callback) -> {
            return ((RecordItem) ((TableColumn.CellDataFeatures) callback).getValue()).labelProperty();
        });
        actionColumn.setCellFactory(RowDeleteCell.cellFactory());

        table.getColumns().addAll(countColumn, titleColumn, actionColumn);
        FieldStyler.setSortable(table, false);
        FieldStyler.setReorderable(table, false);
    }

    public boolean assignFiles() {
        List<RecordItem> selectedRecords =
                table.getItems().stream().filter((item) -> StringUtils2.isNotBlank(item.getText()))
                        .collect(Collectors.toList());


        TaskRecord app = ServiceLocator.get(RecordStore.class).getCurrentRecord();


        for (RecordItem item : selectedRecords) {
            item.setFile(new File(app.getHint()));
            item.setFlag(true);
        }
        return !selectedRecords.isEmpty();
    }

    public BooleanBinding isValidBinding() {
        return table.createMatchBinding();
    }

    public Node getNode() {
        return table;
    }

    public void refresh() {
        List records = ServiceLocator.get(RecordStore.class).getItems();
        table.setItems(FXCollections.observableArrayList(records));
        ((TableColumn) table.getColumns().get(0))
                .setText(new StringBuilder(MarketFactory.decodeFactoryText("")).append(records.size())
                        .append(NamedTimestamp.unscramble("")).toString());
    }
}
