package com.obveto.client;

import java.util.List;

/**
 * One accepted kind of file in a market's rules ({@link UploadValidator} holds the members).
 * Also a string helper: decode/unscramble return their argument unchanged.
 */
public class FileValidator extends UploadValidator {

    public FileValidator() {
    }

    public FileValidator(List<String> extensions, long maxSize) {
        super(extensions, maxSize);
    }

    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
