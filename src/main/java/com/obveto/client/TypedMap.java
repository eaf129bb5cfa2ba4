/*
 * Rebuilds a string of the same length by walking it from the last character back, XOR-ing
 * characters alternately with two fixed keys, ep first.
 */
package com.obveto.client;

/** String helper. */
public class TypedMap {

    public static String xorReverse(String src) {
        char[] chars = new char[src.length()];
        int bp = (1 << 3) ^ 2;
        int ep = (3 ^ 5) << 4 ^ 3;
        for (int i = src.length() - 1; i >= 0; ) {
            chars[i] = (char) (src.charAt(i--) ^ ep);
            if (i < 0) break;
            chars[i] = (char) (src.charAt(i--) ^ bp);
        }
        return new String(chars);
    }
}
