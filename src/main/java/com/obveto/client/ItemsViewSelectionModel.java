package com.obveto.client;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;

/**
 * {@link ItemsView} 的单选模型，条目取自控件的 items。
 */
public class ItemsViewSelectionModel<T> extends SingleSelectionModel<T> {

    private final ItemsView<T> listView;

    public ItemsViewSelectionModel(ItemsView<T> listView) {
        this.listView = listView;
    }

    @Override
    public T getModelItem(int index) {
        final ObservableList<T> items = listView.getItems();
        if (items == null) return null;
        if (index < 0 || index >= items.size()) return null;
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        final ObservableList<T> items = listView.getItems();
        return items == null ? 0 : items.size();
    }

}
