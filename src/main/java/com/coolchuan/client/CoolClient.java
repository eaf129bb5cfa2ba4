package com.coolchuan.client;

/** String helper: returns its argument unchanged. */
public class CoolClient {

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }
}
