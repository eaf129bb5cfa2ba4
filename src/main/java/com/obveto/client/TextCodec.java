package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TextCodec {

    public static String decode(String text) { return text; }

    public static String xorDecodeText(String text) { return text; }
}
