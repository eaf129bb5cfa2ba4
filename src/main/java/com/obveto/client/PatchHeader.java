package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class PatchHeader {

    public static String xorString(String text) { return text; }
}
