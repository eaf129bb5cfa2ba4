package com.obveto.client;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The cookies of the account's web page (BrowserView's WebView): a cookie manager installed as the default
 * cookie handler, which the WebView's requests use. hasCookies tells whether the page has logged the web view in.
 */
public class CookieCleaner extends CookieManager {

    public static final CookieCleaner instance = new CookieCleaner();

    static {
        CookieHandler.setDefault(instance);
    }

    private CookieCleaner() {
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    public boolean hasCookies() {
        return !getCookieStore().getCookies().isEmpty();
    }

    /** Forgets every cookie (a logout). */
    public void clear() {
        getCookieStore().removeAll();
    }
}
