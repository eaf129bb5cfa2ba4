package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class UiStrings {

    public static String decode(String text) { return text; }
}
