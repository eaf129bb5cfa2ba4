package com.obveto.client;

import java.util.List;

public class StringListSetting extends ColumnBinding<List<String>> {
    public StringListSetting() {
        super(new MultiFieldPane(DataMap.decodeString("")));
    }

    @Override
    public String columnKey() {
        return LoaderException.decode("");
    }
}
