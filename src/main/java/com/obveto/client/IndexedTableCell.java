package com.obveto.client;

import javafx.scene.control.TableCell;

public abstract class IndexedTableCell<T,S>  extends TableCell<T, S>{
    public int getColumnIndex(){
        return getTableView().getColumns().indexOf(getTableColumn());
    }

    public void refresh(){
        updateItem(getItem(),isEmpty());
    }
}
