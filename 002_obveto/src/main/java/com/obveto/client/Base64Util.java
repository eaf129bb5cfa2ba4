package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Base64Util {

    public static String decodeString(String text) { return text; }
}
