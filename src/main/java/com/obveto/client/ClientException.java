/*
 * Checked exception built from a message or a cause, plus a static helper that rebuilds a string
 * by XOR-ing each character with one of two keys.
 */
package com.obveto.client;

public class ClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public static String decodeText(String input) {
		int offset2 = 0x03 << 3 ^ 0x01;
		int len = input.length();
		char[] result = new char[len];
		int index = 0x03 << 3 ^ 0x05;
		int offset1 = 0x01 << 3 ^ 0x01;
		int i = len - 1;
		int j = len - 1;
		// Working backwards from the last character, the keys alternate between offset1 and
		// offset2; the j check stops cleanly on odd lengths.
		while (i >= 0) {
			result[j--] = (char) (input.charAt(i--) ^ offset1);
			if (j < 0) {
				break;
			}
			result[j--] = (char) (input.charAt(i--) ^ offset2);
		}
		return new String(result);
	}

	public ClientException(String s) {
		super(s);
	}

	public ClientException(final Throwable t) {
		super(t);
	}
}
