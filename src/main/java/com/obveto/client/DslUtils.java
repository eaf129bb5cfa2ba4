package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DslUtils {

    public static String xorReverse(String text) { return text; }
}
