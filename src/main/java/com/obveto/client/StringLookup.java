package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class StringLookup {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }
}
