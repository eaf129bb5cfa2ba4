package com.obveto.client;

/**
 * The screen before the main window: a page controller that starts at the login card; the cards for signing up are added to it from there.
 */
public class SetupScreen extends SlidePane {

    private final LoginDialog loginCard;

    public SetupScreen() {
        loginCard = new LoginDialog(this);
        addSlide(loginCard);
        next();
    }

    /**
     * Logs in with what the login card holds, as its login button does.
     */
    public void triggerLogin() {
        loginCard.triggerLogin();
    }
}
