/*
 * String setting backed by a TextInputField, whose key is a decoded constant.
 */
package com.obveto.client;

/** 设置为字符串的设置项 */
public class StringPreference extends KeyedSetting<String> {

	@Override
	public String getKey() {
		return ClientException2.decodeString("");
	}

	public StringPreference() {
		super(new TextInputField(
				HeaderBar.unscramble("")));
	}

}
