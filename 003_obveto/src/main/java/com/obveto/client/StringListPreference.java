package com.obveto.client;

import java.util.List;

public class StringListPreference extends ColumnBinding<List<String>> {
	public StringListPreference() {
		super(new MultiFieldPane(LabelDecoder.decodeText("")));
	}

	@Override
	public String columnKey() {
		return ToggleIcon.decode("");
	}
}
