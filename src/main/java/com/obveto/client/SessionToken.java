package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class SessionToken {

    public static String xorDecodeText(String text) { return text; }
}
