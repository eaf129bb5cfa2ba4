package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DecodeException {

    public static String flipChars(String text) { return text; }
}
