package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class MemoryClassLoader {

    public static String unscrambleText(String text) { return text; }
}
