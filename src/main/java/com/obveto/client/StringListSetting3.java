package com.obveto.client;

import java.util.List;

public class StringListSetting3 extends KeyedValueAdapter<List<String>> {

    @Override
    public String getKey() {
        return CollectionUtils2.unscrambleText("");
    }

    public StringListSetting3() {
        super(new ListValue(ErrorKeys.lookup("")));
    }
}
