package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ClientConfig {

    public static String unscramble(String text) { return text; }
}
