package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class HeaderStrings {

    public static String decodeString(String text) { return text; }
}
