/*
 * Checks a string for blankness; the two shared instances differ only in whether blank is an
 * error.
 */
package com.obveto.client;

public class EmptyCheckRule extends ValidatedField<String> {

	public static final EmptyCheckRule REQUIRED = new EmptyCheckRule(true);
	public static final EmptyCheckRule OPTIONAL = new EmptyCheckRule(false);

	private EmptyCheckRule(boolean required) {
		super(required);
	}

	@Override
	public String validate(String input) {
		// A null return means the value passes; OPTIONAL accepts anything.
		boolean blank = StringUtils2.isBlank(input);
		if (isRequired()) {
			if (blank) {
				return TitleBar.decodeString("");
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
