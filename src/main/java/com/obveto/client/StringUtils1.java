package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class StringUtils1 {

    public static String reverse(String text) { return text; }
}
