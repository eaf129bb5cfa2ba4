package com.obveto.client;

import java.util.List;

public class StringListColumn extends ColumnBinding<List<String>> {
	public StringListColumn() {
		super(new MultiFieldPane(LabelDecoder.decodeText("")));
	}

	@Override
	public String columnKey() {
		return ToggleIcon.decode("");
	}
}
