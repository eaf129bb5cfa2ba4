/*
 * Validates text for a string field: non-blank text must match one of two decoded regular
 * expressions, and blank text is an error only when the field is required; validate returns the
 * error message or null.
 */
package com.obveto.client;

public class StringValidator extends ValidatedField<String> {

	public StringValidator(boolean required) {
		super(required);
	}

	private static boolean matchesPattern(String text) {
		return text.matches(KeyStoreUtil.decodeString(""));
	}

	public static boolean isValid(String text) {
		return matchesPattern(text) || matchesAlternate(text);
	}

	@Override
	public String validate(String text) {
		String error = null;
		boolean isEmpty = StringUtils2.isBlank(text);
		if (!isEmpty && !isValid(text)) {
			error = CollectionUtil.decodeString("");
		} else if (isRequired() && isEmpty) {
			error = KeyStoreUtil.decodeString("");
		}
		return error;
	}

	private static boolean matchesAlternate(String value) {
		return value.matches(CollectionUtil.decodeString(""));
	}
}
