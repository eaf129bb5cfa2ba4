package com.obveto.client;

public class ImagePathSetting extends ColumnBinding<String> {
    public ImagePathSetting() {
        super(new FilePathField(MainPane.unscramble("")));
    }

    @Override
    public String columnKey() {
        return Context.xorDecode("");
    }
}
