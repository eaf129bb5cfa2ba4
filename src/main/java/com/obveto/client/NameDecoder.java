package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class NameDecoder {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }
}
