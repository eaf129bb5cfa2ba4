package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class A4Vo {

    public static String decode(String text) { return text; }
}
