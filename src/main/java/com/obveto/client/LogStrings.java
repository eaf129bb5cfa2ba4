package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class LogStrings {

    public static String decode(String text) { return text; }
}
