package com.obveto.client;

import java.util.List;

/**
 * What the sign-up (ActivationPane) hands to the login card (LoginDialog): the account it made and its
 * password. record fills the login card with them and shows it; clear forgets them and goes back to the login card.
 */
public class LoginRecord {

    private static String account;

    private static String password;

    /** Keeps the account the sign-up made and its password. */
    public static void keep(String newAccount, String newPassword) {
        account = newAccount;
        password = newPassword;
    }

    /** Fills the login card (the first at or after the page) with the kept account and shows it. */
    public static void record(int page) {
        LoginDialog card = showLogin(page);
        if (card != null && account != null) {
            card.fill(account, password);
        }
    }

    /** Forgets the kept account and goes back to the login card. */
    public static void clear() {
        account = null;
        password = null;
        showLogin(0);
    }

    private static LoginDialog showLogin(int page) {
        SetupScreen screen = ServiceLocator.get(SetupScreen.class);
        if (screen == null) {
            return null;
        }
        List<LifecycleCallback> slides = screen.getSlides();
        for (int i = Math.max(page, 0); i < slides.size(); i++) {
            if (slides.get(i) instanceof LoginDialog) {
                screen.goTo(i);
                return (LoginDialog) slides.get(i);
            }
        }
        return null;
    }
}
