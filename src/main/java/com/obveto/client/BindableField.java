package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class BindableField {

    public static String decode(String text) { return text; }
}
