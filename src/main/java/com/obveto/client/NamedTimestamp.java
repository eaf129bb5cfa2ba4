package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class NamedTimestamp {

    public static String unscramble(String text) { return text; }
}
