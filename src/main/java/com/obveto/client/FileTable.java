package com.obveto.client;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * String helpers (return their argument unchanged), and the files mode of an import (MatchPage):
 * a table of the files, each matched to the item of the market its package names.
 */
public class FileTable {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }

    public static String decodeText(String text) { return text; }

    private final TableView<File> table = new TableView<>();

    private final Map<File, RecordItem> matches = new LinkedHashMap<>();

    private final IntegerProperty matchCount = new SimpleIntegerProperty();

    /** Reads the market a package names (MarketHelper.readMarketName). */
    private final Function<File, String> marketReader;

    public FileTable(Function<File, String> marketReader) {
        this.marketReader = marketReader;
        TableColumn<File, String> nameColumn = new TableColumn<>(FileTable.decode(""));
        nameColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getName()));
        TableColumn<File, String> itemColumn = new TableColumn<>(FileTable.decodeText(""));
        itemColumn.setCellValueFactory(p -> {
            RecordItem item = matches.get(p.getValue());
            return new SimpleStringProperty(item == null ? null : item.getName());
        });
        table.getColumns().add(nameColumn);
        table.getColumns().add(itemColumn);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
    }

    public Node getView() {
        return table;
    }

    /** Shows the files, each matched to the import's item whose label is the market its package names. */
    public void setFiles(List<File> files) {
        matches.clear();
        List<RecordItem> items = ServiceLocator.get(RecordStore.class).getItems();
        for (File file : files) {
            String market = marketReader.apply(file);
            items.stream().filter(item -> market != null && market.equals(item.getLabel())).findFirst()
                    .ifPresent(item -> matches.put(file, item));
        }
        table.setItems(FXCollections.observableArrayList(files));
        matchCount.set(matches.size());
    }

    /** True while at least one file is matched to an item. */
    public BooleanBinding validBinding() {
        return matchCount.greaterThan(0);
    }

    /** Gives the matched items their files and chooses them; false when no file is matched. */
    public boolean matchEntries() {
        for (RecordItem item : ServiceLocator.get(RecordStore.class).getItems()) {
            item.setFile(null);
            item.setFlag(false);
        }
        matches.forEach((file, item) -> {
            item.setFile(file);
            item.setFlag(true);
        });
        return !matches.isEmpty();
    }
}
