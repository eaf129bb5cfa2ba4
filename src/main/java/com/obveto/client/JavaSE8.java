package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class JavaSE8 {

    public static String decodeString(String text) { return text; }
}
