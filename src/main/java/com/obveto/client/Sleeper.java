package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Sleeper {

    public static String xorText(String text) { return text; }
}
