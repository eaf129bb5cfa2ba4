package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 002's name for one accepted kind of file: the base of {@link UploadValidator}, which holds the extensions and the
 * largest size; 002's callers ask it by the names {@link #getNames()} and {@link #matches(String)}.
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

    /** The extensions (002's name). */
    public final List<String> getNames() {
        return getExtensions();
    }

    /** Whether the extension is of this kind (002's name). */
    public final boolean matches(String extension) {
        return isAllowedExtension(extension);
    }
}
