package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ConnectionSettings {

    public static String decodeString(String text) { return text; }

    public static String xorScramble(String text) { return text; }
}
