package com.obveto.client;

import java.util.List;

public class ImageListSetting extends ColumnBinding<List<String>> {
    public ImageListSetting() {
        super(new MultiFieldPane(DataMap.decodeString("")));
    }

    @Override
    public String columnKey() {
        return LoaderException.decode("");
    }
}
