package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class UiText {

    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
