/*
 * Column binding whose string values are edited through a text input field.
 */
package com.obveto.client;

public class DefaultStringField extends ColumnBinding<String> {

	public DefaultStringField() {
		super(new TextInputField(NamedTimestamp.unscramble("")));
	}

	@Override
	public String columnKey() {
		return FloatingDialog.unscramble("");
	}
}
