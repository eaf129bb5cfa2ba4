/*
 * Holds two static string helpers and a lookup of a host name for a class. decodeText XORs each
 * character with one of two fixed keys, choosing the key by how far the character sits from the
 * end of the string. getHost hands the class straight to MarketRegistry.getCookieHost. decode
 * returns its argument unchanged. No state is shared between the methods.
 */
package com.obveto.submit.core.helper;

import com.obveto.client.MarketRegistry;

public class MarketFactory {

    /**
     * The private constructor stops instances from being made, since every member is static.
     */
    private MarketFactory() {
    }

    /**
     * Because the method is static synchronized, it locks on MarketFactory.class, so concurrent
     * callers reach getCookieHost one at a time.
     */
    public static synchronized String getHost(Class<?> cls) {
        return  MarketRegistry.getCookieHost(cls);
    }

    // XOR-decodes a string, walking from the end and alternating two keys
    public static String decodeText(String encodedStr) {
        int spareKey = (2 ^ 5) << 3 ^ 2;
        int varLen = encodedStr.length();
        char[] data = new char[varLen];
        int key1 = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
        int key2 = 3 << 3 ^ (2 ^ 5);
        // The walk starts at the last index, so the last character always gets key2. For length 4,
        // indexes 3 and 1 use key2 and indexes 2 and 0 use key1. An empty string skips the loop
        // and returns "", and a null argument fails at length().
        int idx1 = varLen - 1;
        while (idx1 >= 0) {
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key2);
            idx1--;
            // On odd lengths the loop ends after a key2 step, and this break stops it before it
            // reads index -1.
            if (idx1 < 0) {
                break;
            }
            data[idx1] = (char) (encodedStr.charAt(idx1) ^ key1);
            idx1--;
        }
        String decodedStr = new String(data);
        return decodedStr;
    }

    // XOR-decodes the text, alternating two keys from the last character backwards
    public static String decodeFactoryText(String str) { int keyInnerTemp1 = ((3 ^ 5) << 3) ^ (3 ^ 5); int keyOuterTemp0 = (4 << 4) ^ ((2 << 2) ^ 3); char[] tempCharArr = new char[str.length()]; for (int i = tempCharArr.length - 1; i >= 0; ) { { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyOuterTemp0); tempCharArr[j] = ct; } if (i < 0) break; { int j = i; char ce = str.charAt(j); i--; char ct = (char) (ce ^ keyInnerTemp1); tempCharArr[j] = ct; } } return new String(tempCharArr); }

    public static String decode(String text) { return text; }
}
