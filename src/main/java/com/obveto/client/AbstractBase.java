package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AbstractBase {

    public static String decodeString(String text) { return text; }
}
