package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TimingStats {

    public static String xorTransform(String text) { return text; }
}
