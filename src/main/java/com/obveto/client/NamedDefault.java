/*
 * Defines a string setting whose field offers a choice among three listed options and reports a
 * fixed key.
 */
package com.obveto.client;

import java.util.Arrays;

public class NamedDefault extends KeyedSetting<String> {
    public NamedDefault() {
        super(new ChoiceField(ItemRecord.xorDecode(""), Arrays.asList(new String[]{Literals.decodeString(""), ItemRecord.xorDecode(""), Literals.decodeString("")})));
    }

    @Override
    public String getKey() {
        return ItemRecord.xorDecode("");
    }


}
