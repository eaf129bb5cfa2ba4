package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class dC {
    public static String H_2(String text) { return text; }
}
