package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class CollectionUtils2 {

    public static String decode(String text) { return text; }

    public static String unscrambleText(String text) { return text; }
}
