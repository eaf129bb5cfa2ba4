package com.obveto.client;

import java.util.Iterator;
import java.util.List;

import javafx.beans.Observable;
import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

/**
 * 列项表
 *
 *
 */
public class ItemTable extends TableView<RecordItem> {

    public BooleanBinding createMatchBinding() {
        return new BooleanBinding() {
            {
                bind(itemsProperty());
            }

            public ObservableList<RecordItem> snapshot = FXCollections.observableList(ItemTable.this.getItems(), next -> new Observable[]{next.textProperty()});

            {
                bind(snapshot);
            }

            private boolean isChanged() {
                List<?> items = ItemTable.this.getItems();
                if (snapshot.size() != items.size()) {
                    return true;
                }
                for (RecordItem item : snapshot) {
                    if (items.stream().noneMatch(it -> (it == item))) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public synchronized boolean computeValue() {
                if (isChanged()) {
                    unbind(snapshot);
                    bind(snapshot = FXCollections.observableList(ItemTable.this.getItems(), next -> new Observable[]{next.textProperty()}));
                }
                return ItemTable.this.getItems().stream().anyMatch(it -> StringUtils2.isNotBlank(it.getText()));
            }
        };
    }

    public static String unscramble(String text) { return text; }
}
