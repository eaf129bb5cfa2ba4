package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/** The rows of a submission's listing: each field that holds a value, in the fields' order. */
public class RowBuilder {

    public List<SellItemModel> buildRows(MarketSubmission item) {
        List<SellItemModel> rows = new ArrayList<>();
        for (Keys key : Keys.values()) {
            Object value = PropertyUtil.readValue(item, key);
            if (value != null) {
                rows.add(new SellItemModel(key, value));
            }
        }
        return rows;
    }
}
