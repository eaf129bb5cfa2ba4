package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TimeStamps {

    public static String decodeString(String text) { return text; }
}
