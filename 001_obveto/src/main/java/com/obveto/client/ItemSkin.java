package com.obveto.client;

import javafx.scene.control.skin.CellSkinBase;

/**
 * The skin of a {@link ModelCell}: the cell's text and graphic.
 */
public class ItemSkin<T> extends CellSkinBase<ModelCell<T>> {

    public ItemSkin(ModelCell<T> cell) {
        super(cell);
    }
}
