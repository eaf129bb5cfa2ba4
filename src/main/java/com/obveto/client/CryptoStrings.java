package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class CryptoStrings {

    public static String decrypt(String text) { return text; }

    public static String xorDecrypt(String text) { return text; }
}
