package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class TileStyle {

    public static String decodeString(String text) { return text; }
}
