package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DateWindow {

    public static String reverseXorChars(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
