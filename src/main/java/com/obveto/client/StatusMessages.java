package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class StatusMessages {

    public static String decode(String text) { return text; }

    public static String decodeMessage(String text) { return text; }

    public static String decodeString(String text) { return text; }

    public static String decodeText(String text) { return text; }

    /** An empty text, or one with a character the markets refuse. */
    public static boolean isError(String text) { return text == null || text.isEmpty() || TextUtils.containsSpecialChar(text); }
}
