package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TextDecoder {

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }

    public static String reverseXorChars(String text) { return text; }

    public static String t(String text) { return text; }
}
