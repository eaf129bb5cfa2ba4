package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class DownloadException {

    public static String decode(String text) { return text; }
}
