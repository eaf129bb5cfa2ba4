package com.obveto.client;

import com.obveto.submit.core.model.Category;

public class StringCodecPreference extends CodecProcessor<String> {
	
	public StringCodecPreference() {
		super(new TextInputField(Category.decodeCategoryText("")));
		((TextInputField) getCodec()).setReady(false);
	}

	@Override
	public void read(BookInfo from) {
		from.setAccountId(codec.serialize());
	}

	@Override
	public void write(BookInfo to) {
		codec.decode(to.getNickname());
	}

}
