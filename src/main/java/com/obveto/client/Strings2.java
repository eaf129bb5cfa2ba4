package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class Strings2 {

    public static String xorDecode(String text) { return text; }
}
