package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ConfigEntry {

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }
}
