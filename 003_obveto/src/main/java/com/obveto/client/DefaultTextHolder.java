package com.obveto.client;

public class DefaultTextHolder extends ColumnBinding<String> {
    public DefaultTextHolder() {
        super(new FilePathField(MainPane.unscramble("")));
    }

    @Override
    public String columnKey() {
        return Context.xorDecode("");
    }
}
