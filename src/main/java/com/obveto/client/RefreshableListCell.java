/*
 * A list cell that redraws itself by re-running updateItem on its current item.
 */
package com.obveto.client;

import javafx.scene.control.ListCell;

public abstract class RefreshableListCell<T> extends ListCell<T> {
    public void refresh() {
        this.updateItem(getItem(), isEmpty());
    }
}
