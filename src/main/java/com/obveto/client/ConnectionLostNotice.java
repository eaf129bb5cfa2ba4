package com.obveto.client;

import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * Tells the user, in the main screen, when the connection to the server is lost.
 */
public class ConnectionLostNotice {

    public static Consumer<Boolean> createCallback() {
        return connected -> {
            if (!connected) {
                Platform.runLater(() -> ServiceLocator.get(MainScreen.class).showToast(TopBar.decode("")));
            }
        };
    }
}
