package com.obveto.client;

import com.obveto.submit.core.exception.ObvetoRuntimeException;

public class TextFieldInput extends TextFieldItem {

	public TextFieldInput() {
		super(ObvetoRuntimeException.decodeString(""));
	}

	@Override
	public void onModelChanged() {
		super.onModelChanged();
		SegmentFormatter f = (SegmentFormatter) model;
		inputField.setPromptText(f.buildDescription());
	}

	@Override
	public Object getValue2() {
		return getText();
	}

	@Override
	public String getText() {
		SegmentFormatter f = (SegmentFormatter) model;
		String value = StringUtils2.trimToNull(inputField.getText());
		return f.normalize(value);
	}

	@Override
	public void setText(String value) {
		if (StringUtils2.isNotBlank(value)) {
			inputField.setText(value);
		} else {
			inputField.clear();
		}
	}

	@Override
	public void setValue(Object value) {
		String strValue = (String) value;
		this.setText(strValue);
	}


	@Override
	public void setEnabled(boolean enabled) {
		inputField.setEditable(enabled);
	}

}
