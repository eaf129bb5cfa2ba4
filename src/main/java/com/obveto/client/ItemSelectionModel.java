package com.obveto.client;

import javafx.collections.ObservableList;
import javafx.scene.control.SingleSelectionModel;

/**
 * A collaborator for a {@link ItemListControl} that provides cell selection capabilities.
 */
public class ItemSelectionModel<T> extends SingleSelectionModel<T> {


    /**
     * The control for which manage cell selection data.
     */
    private final ItemListControl<T> control;

    /**
     * Constructs a selector for the given view control.
     *
     * @param control Contains the values from which a member will be selected.
     */
    public ItemSelectionModel(ItemListControl<T> control) {
        this.control = control;
    }

    /**
     * Transforms a row number into a corresponding model object.
     *
     * @param index The row as determined by the list.
     * @return The object related to that row, or null if there is none.
     */
    @Override
    public T getModelItem(int index) {
        final ObservableList<T> list = control.getItems();
        if (list == null) {
            return null;
        } else if ((index < 0) || (index >= list.size())) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Fetches the number of rows showing model objects.
     *
     * @return The row count.
     */
    @Override
    public int getItemCount() {
        final ObservableList<T> list = control.getItems();
        return (list == null) ? 0 : list.size();
    }
}
