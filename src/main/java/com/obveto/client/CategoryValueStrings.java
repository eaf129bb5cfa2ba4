package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class CategoryValueStrings {

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }

    public static String get(String text) { return text; }

    public static String xorTransform(String text) { return text; }
}
