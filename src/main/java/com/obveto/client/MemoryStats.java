package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class MemoryStats {

    public static String decodeString(String text) { return text; }
}
