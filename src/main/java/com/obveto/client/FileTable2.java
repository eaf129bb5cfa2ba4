package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class FileTable2 {

    public static String decodeString(String text) { return text; }
}
