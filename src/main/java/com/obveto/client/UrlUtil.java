package com.obveto.client;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/** String helper (xorString returns its argument unchanged); encode puts a text into an address. */
public class UrlUtil {

    public static String xorString(String text) { return text; }

    public static String encode(String text, Charset charset) { return text == null ? null : URLEncoder.encode(text, charset); }
}
