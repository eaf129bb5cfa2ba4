package com.obveto.client;

public class ClientException2 extends Exception {
    private static final long serialVersionUID = 1L;
    public ClientException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException2(Throwable cause) {
        super(cause);
    }

    // walks from the end, XOR-ing characters with two alternating masks
    public static String decodeString(String enc) {
        int key = (5 << 4) ^ ((3 ^ 5) << 1);
        int len = enc.length();
        char[] buf = new char[len];
        int mask = 4 << 4 ^ (2 << 2 ^ 1);
        for (int pos = len - 1; pos >= 0;) {
            buf[pos] = (char) (enc.charAt(pos) ^ 4 << 3
                    ^ 2);
            pos--;
            if (pos < 0) break;
            buf[pos] = (char) (enc.charAt(pos) ^ mask);
            pos--;
        }
        return new String(buf);
    }
    public ClientException2() {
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
}
