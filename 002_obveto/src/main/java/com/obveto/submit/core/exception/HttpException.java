package com.obveto.submit.core.exception;

public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * xor解码
     */
    public static String decryptString(String msg) {
        int p = 5 << 4 ^ 4 << 1;
        int len = msg.length();
        char[] ret = new char[len];
        int r = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
        int k = 4 << 4 ^ 3 << 1;
        int i = len - 1;
        while (i >= 0) {
            ret[i] = (char) (msg.charAt(i) ^ k);
            i--;

            if (i < 0)
                break;

            ret[i] = (char) (msg.charAt(i) ^ r);
            i--;
        }
        return new String(ret);
    }
	
	public HttpException(String msg, Throwable t) {
		super(msg, t);
	}

	public HttpException(Throwable t) {
		super(t);
	}

    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
