/*
 * Checked exception for the client, built with any mix of message and cause, plus a static helper
 * that rebuilds text by XORing each character of an encoded string.
 */
package com.obveto.client;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(Throwable cause) {
		super(cause);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}

	public AppException() {
	}

	public AppException(String message) {
		super(message);
	}

	// XORs characters from the end, alternating between two keys
	public static String decode(String encoded) {
		char k1 = 1 << 3 ^ 2;
		int len = encoded.length();
		char chars[] = new char[len];

		char k2 = (2 ^ 5) << 4 ^ 1;

		int i, j;
		char k3 = 3 << 3;
		// Each character keeps its position in the output; with an odd length the first character
		// ends up XORed with k3, with an even length with k2, and the break inside the loop covers
		// the odd case.
		for (i = j = len - 1; i >= 0;) {
			chars[j--] = (char) (encoded.charAt(i--) ^ k3);
			if (i < 0) {
				break;
			}
			chars[j--] = (char) (encoded.charAt(i--) ^ k2);
		}
		return new String(chars);

	}

    public static String scramble(String text) { return text; }
}
