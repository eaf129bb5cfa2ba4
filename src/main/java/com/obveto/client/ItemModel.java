package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ItemModel {

    public static String decodeString(String text) { return text; }
}
