package com.obveto.client;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/**
 * How a page controller moves from one page to the next: at once, or sliding in from a side.
 * Also holds the string helpers that return their argument unchanged.
 */
public enum Messages {

    /** No animation: the new page replaces the old one at once. */
    NONE,
    /** The new page slides in from the left. */
    MAIN,
    /** The new page slides in from the top. */
    LOGIN,
    /** The new page slides in from the left. */
    HOME,
    /** The new page slides in from the right. */
    f,
    /** The new page slides in from the bottom. */
    l;

    /**
     * Moves the controller from the page at {@code from} to the page at {@code to}, then tells it the move is done.
     */
    public void transition(StepListener owner, int from, int to) {
        if (this == NONE || from < 0) {
            owner.onTransitionEnd(from, to);
            return;
        }
        Node incoming = owner.getSlide(to).getView();
        boolean vertical = this == LOGIN || this == l;
        double distance = vertical ? owner.getPageHeight() : owner.getPageWidth();
        double start = (this == MAIN || this == HOME || this == LOGIN) ? -distance : distance;
        Timeline timeline = new Timeline(
                new KeyFrame(Duration.ZERO, new KeyValue(vertical ? incoming.translateYProperty() : incoming.translateXProperty(), start)),
                new KeyFrame(Duration.millis(300), new KeyValue(vertical ? incoming.translateYProperty() : incoming.translateXProperty(), 0)));
        timeline.setOnFinished(e -> owner.onTransitionEnd(from, to));
        timeline.play();
    }

    public static String decode(String text) { return text; }

    public static String decodeText(String text) { return text; }

    public static String get(String text) { return text; }

    public static String lookup(String text) { return text; }
}
