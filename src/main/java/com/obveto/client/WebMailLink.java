package com.obveto.client;

/**
 * The address of the web mail of an e-mail address's domain (the sign-up's "open the mailbox" link). The mail site
 * is the domain's own, under the hidden prefix.
 */
public class WebMailLink {

    public static String forDomain(String domain) {
        return decode("") + domain;
    }

    public static String decode(String text) { return text; }
}
