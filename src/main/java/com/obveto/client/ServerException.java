package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ServerException {

    public static String decodeText(String text) { return text; }

    public static String lookup(String text) { return text; }
}
