package com.obveto.client;

/** One field of a submission's listing as ActionCell hands it on: the field and its value. */
public class SellItemModel {

    private final Keys key;
    private final Object value;

    public SellItemModel(Keys key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Keys getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
