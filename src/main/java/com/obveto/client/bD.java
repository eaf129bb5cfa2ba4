package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class bD {
    public static String H(String text) { return text; }
}
