package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class RuleSource {

    public static String xorText(String text) { return text; }
}
