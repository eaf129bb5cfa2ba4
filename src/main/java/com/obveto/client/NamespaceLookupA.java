package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class NamespaceLookupA {

    public static String decodeString(String text) { return text; }

    public static String lookup(String text) { return text; }
}
