/*
 * Binds a string column to a ChoiceField holding a label and three options, and supplies its
 * column key.
 */
package com.obveto.client;

import java.util.Arrays;

public class DefaultStringSetting extends ColumnBinding<String> {

	public DefaultStringSetting() {
		super(new ChoiceField(ClientException4.decode(""),
				Arrays.asList(TagSelector.decodeString(""), ClientException4.decode(""), TagSelector.decodeString(""))));
	}

	@Override
	public String columnKey() {
		return TagSelector.decodeString("");
	}
}
