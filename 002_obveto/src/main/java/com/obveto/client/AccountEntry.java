package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AccountEntry {

    public static String xorDecode(String text) { return text; }
}
