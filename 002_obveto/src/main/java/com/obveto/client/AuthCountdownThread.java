package com.obveto.client;

import javafx.application.Platform;

public class AuthCountdownThread extends Thread {

    private int secondsLeft = 60;
    private final AuthView owner;

    public AuthCountdownThread(AuthView dialog, String name) {
        super(name);
        this.owner = dialog;
    }

    @Override
    public void run() {
        AuthView.setCountingDown(owner, true);
        while (secondsLeft >= 0 && AuthView.isCountingDown(owner)) {
            Platform.runLater(() -> AuthView.getCodeButton(owner).setText(secondsLeft + NavigationBar.decodeString("")));
            ThreadUtil.sleepQuietly(1000);
            secondsLeft--;
        }
        AuthView.setCountingDown(owner, false);
        Platform.runLater(() -> {
            AuthView.getCodeButton(owner).getStyleClass().remove(Strings2.xorDecode(""));
            AuthView.getCodeButton(owner).getStyleClass().addAll(NavigationBar.decodeString(""), Strings2.xorDecode(""));
            AuthView.getCodeButton(owner).setText(NavigationBar.decodeString(""));
            AuthView.getCodeButton(owner).setDisable(false);
            AuthView.getStatusLabel(owner).setText("");
            AuthView.getLinkLabel(owner).setText("");
            AuthView.getLinkLabel(owner).setText("");
        });
    }
}
