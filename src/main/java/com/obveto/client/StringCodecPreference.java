package com.obveto.client;

import com.obveto.submit.core.model.Category;

public class StringCodecPreference extends CodecProcessor<String> {
	
	public StringCodecPreference() {
		super(new TextInputField(Category.decodeCategoryText("")));
		((TextInputField) getEditor()).setReady(false);
	}

	@Override
	public void read(TaskRecord from) {
		from.setAccountId(editor.getValue2());
	}

	@Override
	public void write(TaskRecord to) {
		editor.setValue2(to.getNickname());
	}

}
