package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ResourceNames {

    public static String decodeText(String text) { return text; }
}
