package com.obveto.client;

/** A failed encryption or decryption of the client's data (CryptoHelper); a {@link ClientException2}. */
public class CryptoException extends ClientException2 {

    private static final long serialVersionUID = 1L;

    public CryptoException(String string) {
        super(string);
    }

    public CryptoException(Throwable throwable) {
        super(throwable);
    }

    public CryptoException() {
    }

    public CryptoException(String string, Throwable cause) {
        super(string, cause);
    }

    public static String unscramble(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 2 << 3 ^ 4;
        int firstKey = 5 << 4 ^ (2 << 2 ^ 3);
        int i = length - 1;
        // XOR from the end of the string, alternating between the two keys
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ secondKey);
            i--;
        }
        return new String(chars);
    }
}
