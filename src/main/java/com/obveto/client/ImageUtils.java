package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class ImageUtils {

    public static String xorTransform(String text) { return text; }
}
