package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class StrUtils {

    public static String xorString(String text) { return text; }
}
