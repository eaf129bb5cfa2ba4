package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ColorNames {

    public static String decode(String text) { return text; }

    public static String lookup(String text) { return text; }
}
