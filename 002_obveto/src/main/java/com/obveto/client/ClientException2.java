package com.obveto.client;

public class ClientException2 extends Exception {
	private static final long serialVersionUID = 1L;

	public ClientException2(Throwable cause) {
		super(cause);
	}

	public ClientException2(String message) {
		super(message);
	}

	public static String unscramble(String encoded) {
		final int KEY = ((3 ^ 5) << 4) ^ (2 ^ 5);
		int length = encoded.length();
		final char[] chars = new char[length];
		final int STEP = ((4 << 4) ^ ((3 << 2) ^ 3)) >> 0;
		int index = length - 1;
		int key = ((5 << 4) ^ (4 << 1));
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index--) ^ key);
			if (index >= 0) {
				chars[index] = (char) (encoded.charAt(index--) ^ STEP);
			} else {
				break;
			}
		}
		return new String(chars);
	}

	public ClientException2(String message, Throwable cause) {
		super(message, cause);
	}
}
