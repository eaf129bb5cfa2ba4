package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DirectMemory {

    public static String decodeString(String text) { return text; }

    public static String decodeText(String text) { return text; }
}
