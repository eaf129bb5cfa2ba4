package com.obveto.client;

import com.obveto.submit.core.model.SubmitElement;

/**
 * 文本框校验
 *
 */
public class TextFieldValidator extends ValidatedField<String> {
	private static final String filePathRegex = SubmitElement.decodeString("");

	@Override
	public String validate(String value) {
		String errorMessage = null;
		boolean valueEmpty;
		if ((valueEmpty = StringUtils2.isBlank(value))
				|| value.matches(DateFormats.decode(""))) {
			if (this.isRequired() && valueEmpty) {
				errorMessage = DateFormats.decode("");
			}
		} else {
			errorMessage = SubmitElement.decodeString("");
		}
		return errorMessage;
	}

	public TextFieldValidator(boolean required) {
		super(required);
	}
}
