package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class JpegFormatName {

    public static String xorTransform(String text) { return text; }
}
