package com.obveto.client;

import java.util.Arrays;

public class DefaultStringSetting2 extends ColumnBinding<String> {

    /**
     * 获取列标识
     */
    @Override
    public String columnKey() {
        return IntRange.xorDecode("");
    }

    public DefaultStringSetting2() {
        super(new ChoiceField(DateFormats.decodeString(""),
                Arrays.asList(IntRange.xorDecode(""),DateFormats.decodeString(""),  IntRange.xorDecode(""))));
    }
}
