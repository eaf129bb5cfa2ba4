package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ButtonStyles {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }

    public static String prefix(String text) { return text; }

    public static String style(String text) { return text; }
}
