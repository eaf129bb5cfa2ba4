/*
 * Holds two static helpers: a transform that XORs each character with two alternating keys,
 * working from the end of the string, and a keystore check that returns 0 when it throws.
 */
package com.obveto.client;

public class TextUtil {

    // Decodes a string by XOR-ing characters from the end with two alternating keys
    public static String xorTransform(String text) {
        int keyA = (4 << 4) ^ (4 << 1);
        int len = text.length();
        char[] buffer = new char[len];
        int keyB = (3 << 3) ^ 2;
        keyA = ((3 ^ 5) << 3) ^ (3 ^ 5);
        // The last character uses keyA, the one before it keyB, alternating down to index 0.
        int idx = len - 1;
        while (idx >= 0) {
            buffer[idx--] = (char) (text.charAt(idx + 1) ^ keyA);
            if (idx < 0) {
                break;
            }
            buffer[idx--] = (char) (text.charAt(idx + 1) ^ keyB);
        }
        return new String(buffer);
    }


    /**
     * Returns verifyKeyStore's result; any exception it throws is caught and 0 is returned.
     */
    public static int evaluate(String path, String alias, String keystorePassword, String keyPassword) {
        try {
            return KeyStoreUtil.verifyKeyStore(path, keystorePassword, alias, keyPassword);
        } catch (Exception ignore) {
        }
        return 0;
    }
}
