package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class LocalFile {

    public static String decodeString(String text) { return text; }
}
