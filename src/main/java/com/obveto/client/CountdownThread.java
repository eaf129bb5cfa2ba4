package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

/** Counts down the "send code" button of ActivationPane or AuthView. */
public class CountdownThread extends Thread {
    public final ActivationPane owner;
    public int secondsLeft = 60;
    private final Consumer<Boolean> running;
    private final BooleanSupplier isRunning;
    private final Supplier<Button> button;
    private final Supplier<Label> statusLabel;
    private final Supplier<Label> linkLabel;

    public CountdownThread(ActivationPane pane, String label) {
        super(label);
        owner = pane;
        running = run -> ActivationPane.setRunning(pane, run);
        isRunning = () -> ActivationPane.isRunning(pane);
        button = () -> ActivationPane.getVerifyButton(pane);
        statusLabel = () -> ActivationPane.getStatusLabel(pane);
        linkLabel = () -> ActivationPane.getLinkLabel(pane);
    }

    public CountdownThread(AuthView view, String label) {
        super(label);
        owner = null;
        running = run -> AuthView.setCountingDown(view, run);
        isRunning = () -> AuthView.isCountingDown(view);
        button = () -> AuthView.getCodeButton(view);
        statusLabel = () -> AuthView.getStatusLabel(view);
        linkLabel = () -> AuthView.getLinkLabel(view);
    }

    @Override
    public void run() {
        running.accept(true);
        // ticks once a second until the time runs out or the pane stops it
        while (secondsLeft >= 0 && isRunning.getAsBoolean()) {
            Platform.runLater(() -> button.get().setText(secondsLeft + MarketFactory.decode("")));
            ThreadUtil.sleepQuietly(1000);
            secondsLeft--;
        }
        running.accept(false);
        Platform.runLater(() -> {
            button.get().getStyleClass().remove(MarketFactory.decode(""));
            button.get().getStyleClass().addAll(ImageCardPicker.decodeText(""), MarketFactory.decode(""));
            button.get().setText(ImageCardPicker.decodeText(""));
            button.get().setDisable(false);
            statusLabel.get().setText("");
            linkLabel.get().setText("");
        });
    }
}
