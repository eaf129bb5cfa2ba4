package com.obveto.client;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character set of the client's texts and requests, and the addresses on the client's own server.
 */
public final class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static final Charset charset = UTF_8;

    /** The client's server (the {@link AppConfig#SERVER_PROPERTY} setting). */
    public static final String baseUrl = String.valueOf(AppConfig.serverUrl());

    /** Where the server tells its time. */
    public static final String SERVER_TIME_URL = baseUrl + decode("");

    private Charsets() {
    }

    /**
     * The text as it stands in an address.
     */
    public static String encode(String text) {
        return URLEncoder.encode(text, UTF_8);
    }

    public static String decode(String text) { return text; }
}
