package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class CollectionUtil {

    public static String decodeString(String text) { return text; }

    public static String decodeValue(String text) { return text; }
}
