package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class StringScrambler {

    public static String unscramble(String text) { return text; }
}
