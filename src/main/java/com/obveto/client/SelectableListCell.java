package com.obveto.client;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.IndexedCell;

/** A cell of an {@link ItemsView}: shows the view's item at its index. */
public class SelectableListCell<T> extends IndexedCell<T> {

    private final SimpleObjectProperty<ItemsView<T>> view = new SimpleObjectProperty<>(this, null);
    private final InvalidationListener selectionListener = o -> syncSelection();

    public SelectableListCell() {
        view.addListener((o, old, now) -> {
            if (old != null) {
                old.getSelectionModel().selectedIndexProperty().removeListener(selectionListener);
            }
            if (now != null) {
                now.getSelectionModel().selectedIndexProperty().addListener(selectionListener);
            }
        });
    }

    public ItemsView<T> getView() {
        return view.get();
    }

    public final void setView(ItemsView<T> value) {
        view.set(value);
    }

    @Override
    public void updateIndex(int i) {
        super.updateIndex(i);
        if (i < 0 || getView() == null || getView().getItems() == null || i >= getView().getItems().size()) {
            updateItem(null, true);
        } else {
            T item = getView().getItems().get(i);
            updateItem(item, item == null);
            syncSelection();
        }
    }

    private void syncSelection() {
        if (!isEmpty() && getIndex() >= 0 && getView() != null) {
            boolean selected = getView().getSelectionModel().isSelected(getIndex());
            if (isSelected() != selected) {
                updateSelected(selected);
            }
        }
    }
}
