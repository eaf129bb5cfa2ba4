package com.obveto.client;

import java.util.List;

public class SettingsListField extends ColumnBinding<List<String>> {

    public SettingsListField() {
        super(new FilePickerField(KeyStoreUtil.decode("")));
    }

    @Override
    public String columnKey() {
        return Triple.decodeString("");
    }

}
