package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import javafx.application.Platform;

public class CountdownThread extends Thread {
    public final ActivationPane owner;
    public int secondsLeft = 60;

    public CountdownThread(ActivationPane pane, String label) {
        super(label);
        owner = pane;
    }

    @Override
    public void run() {
        ActivationPane.setRunning(owner, true);
        // ticks once a second until the time runs out or the pane stops it
        while (secondsLeft >= 0 && ActivationPane.isRunning(owner)) {
            Platform.runLater(() -> ActivationPane.getVerifyButton(owner).setText(secondsLeft + MarketFactory.decode("")));
            ThreadUtil.sleepQuietly(1000);
            secondsLeft--;
        }
        ActivationPane.setRunning(owner, false);
        Platform.runLater(() -> {
            ActivationPane.getVerifyButton(owner).getStyleClass().remove(MarketFactory.decode(""));
            ActivationPane.getVerifyButton(owner).getStyleClass().addAll(ImageCardPicker.decodeText(""), MarketFactory.decode(""));
            ActivationPane.getVerifyButton(owner).setText(ImageCardPicker.decodeText(""));
            ActivationPane.getVerifyButton(owner).setDisable(false);
            ActivationPane.getStatusLabel(owner).setText("");
            ActivationPane.getLinkLabel(owner).setText("");
        });
    }
}
