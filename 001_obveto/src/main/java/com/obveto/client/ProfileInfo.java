package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ProfileInfo {

    public static String decodeXor(String text) { return text; }
}
