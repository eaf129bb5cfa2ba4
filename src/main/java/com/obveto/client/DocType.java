package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DocType {

    public static String decodeText(String text) { return text; }
}
