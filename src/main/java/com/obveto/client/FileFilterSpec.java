package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/**
 * One accepted kind of file: the base of {@link UploadValidator}, which holds the extensions and the largest size.
 * Also a string helper: decodeKey/decodeString/lookup return their argument unchanged.
 */
public class FileFilterSpec {

    public static String decodeKey(String text) { return text; }

    public static String decodeString(String text) { return text; }

    public static String lookup(String text) { return text; }

    public List<String> getExtensions() {
        return new ArrayList<>();
    }

    public long getMaxSize() {
        return Long.MAX_VALUE;
    }

    public boolean isAllowedExtension(String extension) {
        return false;
    }
}
