/*
 * Unchecked exception for client failures, with the usual message and cause constructors, plus a
 * string-decoding helper.
 */
package com.obveto.client;

public class ClientRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ClientRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, from the end
     */
    public static String decode(String str) {
        char c[];
        int i, j, k;

        char cipherKey1 = 1 << 3 ^ 2;

        i = str.length();
        c = new char[i];

        j = --i;
        // k is 47 (40 ^ 7). Walking from the last character backwards, characters alternate
        // between key 4 and k; for length 3, index 2 uses 4, index 1 uses 47 and index 0 uses 4.
        // An empty string skips the loop and returns empty.
        k = 5 << 3 ^ (2 ^ 5);
        char cipherKey0;
        for (cipherKey0 = 4; j >= 0; j = i) {
            c[i] = (char) (str.charAt(i) ^ cipherKey0);
            if (--i < 0) {
                break;
            }
            c[i] = (char) (str.charAt(i) ^ k);
            i--;
        }

        return new String(c);
    }

    public ClientRuntimeException(String message) {
        super(message);
    }
}
