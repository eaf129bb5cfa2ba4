package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Context {

    public static String xorDecode(String text) { return text; }
}
