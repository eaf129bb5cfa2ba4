/*
 * Checked exception with the four usual constructors, plus a static decodeText that maps a string
 * character by character through XOR.
 */
package com.obveto.client;

public class SubmitException extends Exception {

	// XOR-decodes from the end, alternating between two keys
	public static String decodeText(String s) {
		int key = (3 ^ 5) << 3 ^ 5;
		int n = s.length();
		char[] chars = new char[n];
		int odd = 4 << 4 ^ 4 << 1;
		int even = 5 << 3;
		// Walks backwards in pairs: the last index takes odd, the one before takes even, and so
		// on. The break handles odd lengths, and an empty string returns empty.
		for (int i = n - 1; i >= 0; i--) {
			chars[i] = (char) (s.charAt(i) ^ odd);
			if (--i < 0)
				break;
			chars[i] = (char) (s.charAt(i) ^ even);
		}
		return new String(chars);
	}

	public SubmitException() {
		super();
	}

	public SubmitException(String message) {
		super(message);
	}

	public SubmitException(Throwable cause) {
		super(cause);
	}

	public SubmitException(String message, Throwable cause) {
		super(message, cause);
	}

	private static final long serialVersionUID = 1L;

}
