package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class LabelDecoder {

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }
}
