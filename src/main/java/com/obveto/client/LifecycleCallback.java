package com.obveto.client;

import javafx.scene.Node;

/**
 * One page of a page controller ({@link StepListener}).
 */
public interface LifecycleCallback {

    Node getView();

    /** Called each time the page is entered. */
    void reset();

    /** Brings the page's content up to date. */
    void refresh();

    /** Called when the page is closed. */
    void close();
}
