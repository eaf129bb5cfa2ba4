package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class HttpResponse2 {

    public static String decodeText(String text) { return text; }
}
