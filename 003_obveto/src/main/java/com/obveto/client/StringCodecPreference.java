package com.obveto.client;

import com.obveto.submit.core.model.Category;

public class StringCodecPreference extends CodecProcessor<String> {
	
	public StringCodecPreference() {
		super(new TextInputField(Category.decodeCategoryText("")));
		((TextInputField) getCodec()).setReady(false);
	}

	@Override
	public void read(TaskRecord from) {
		from.setAccountId(codec.getValue2());
	}

	@Override
	public void write(TaskRecord to) {
		codec.setValue2(to.getNickname());
	}

}
