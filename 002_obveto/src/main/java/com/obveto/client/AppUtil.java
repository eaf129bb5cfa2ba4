package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AppUtil {

    public static String decode(String text) { return text; }

    public static String xorString(String text) { return text; }
}
