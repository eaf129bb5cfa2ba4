package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DigestUtil {

    public static String transformChars(String text) { return text; }

    public static String xorDecode(String text) { return text; }
}
