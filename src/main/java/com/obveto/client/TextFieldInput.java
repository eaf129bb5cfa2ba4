/*
 * Text input tied to a SegmentFormatter binding. Binding sets the formatter's description as the
 * prompt. Reading trims the text to null, then normalizes it through the formatter. Writing sets
 * the text or clears it, and setReady toggles editability.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

public class TextFieldInput extends TextInputField {

	public TextFieldInput() {
		super(ObvetoRuntimeException.decodeString(""));
	}

	@Override
	public void onBind() {
		super.onBind();
		// The binding must be a SegmentFormatter, or this cast throws.
		SegmentFormatter f = (SegmentFormatter) binding;
		input.setPromptText(f.buildDescription());
	}

	@Override
	public String getValue2() {
		return getText();
	}

	public String getText() {
		SegmentFormatter f = (SegmentFormatter) binding;
		// Blank input becomes null before it is normalized.
		String value = StringUtils2.trimToNull(input.getText());
		return f.normalize(value);
	}

	@Override
	public void setInputText(String value) {
		// Null or blank values clear the field.
		if (StringUtils2.isNotBlank(value)) {
			input.setText(value);
		} else {
			input.clear();
		}
	}

	@Override
	public void setValue(Object value) {
		// The value must be a String or null.
		this.setInputText((String) value);
	}


	@Override
	public void setReady(boolean enabled) {
		input.setEditable(enabled);
	}

}
