/*
 * A String column binding whose editor is a ChoiceField built from one decoded label and a fixed
 * list of three decoded options.
 */
package com.obveto.client;

import java.util.Arrays;

public class ChoiceSetting extends ColumnBinding<String> {

    /**
     * 获取列标识
     */
    @Override
    public String columnKey() {
        return IntRange.xorDecode("");
    }

    public ChoiceSetting() {
        super(new ChoiceField(DateFormats.decodeString(""),
                Arrays.asList(IntRange.xorDecode(""),DateFormats.decodeString(""),  IntRange.xorDecode(""))));
    }
}
