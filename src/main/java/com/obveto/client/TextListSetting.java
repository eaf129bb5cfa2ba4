/*
 * Supplies a string-list setting: getKey gives its key, and the constructor passes a ListValue to
 * the superclass.
 */
package com.obveto.client;

import java.util.List;

public class TextListSetting extends KeyedValueAdapter<List<String>> {

    @Override
    public String getKey() {
        return CollectionUtils2.unscrambleText("");
    }

    public TextListSetting() {
        super(new ListValue(ErrorKeys.lookup("")));
    }
}
