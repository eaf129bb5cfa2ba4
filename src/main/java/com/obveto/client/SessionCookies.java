package com.obveto.client;

/**
 * Which market accounts carry a session payload (the market's cookie, kept as the credential's secret once a login
 * was verified): a market has the marker when one of its kept accounts carries one, and then only those are used.
 */
public class SessionCookies {

    private SessionCookies() {
    }

    public static boolean hasSessionCookie(Credential credential) {
        return StringUtils2.isNotBlank(credential.getSecret());
    }

    public static boolean hasCookieAccount(AccountEntry entry) {
        return ItemRegistry.getInstance().findByName(entry.getTitle()).stream().anyMatch(SessionCookies::hasSessionCookie);
    }
}
