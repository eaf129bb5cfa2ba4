package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Strings {

    public static String decodeText(String text) { return text; }

    public static String get(String text) { return text; }
}
