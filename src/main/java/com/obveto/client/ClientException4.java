package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ClientException4 {

    public static String decode(String text) { return text; }
}
