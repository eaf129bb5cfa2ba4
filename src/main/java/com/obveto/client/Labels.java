package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Labels {

    public static String text(String text) { return text; }
}
