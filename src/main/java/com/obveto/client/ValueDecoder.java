package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ValueDecoder {

    public static String decode(String text) { return text; }
}
