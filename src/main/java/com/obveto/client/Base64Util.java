package com.obveto.client;

/** String helper (decodeString returns its argument unchanged) and Base64 encoding. */
public class Base64Util {

    public static String decodeString(String text) { return text; }

    /** The text's bytes in the charset, Base64-encoded (BrowserView puts a file's name so into its address). */
    public static String encode(String text, java.nio.charset.Charset charset) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
    }
}
