package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.StackPane;

/**
 * Wraps a window's content in a transparent margin (room for the content's shadow in an undecorated window).
 */
public class PaddedPane {

    public static Parent wrapWithPadding(Node content, double padding) {
        StackPane pane = new StackPane(content);
        pane.setPadding(new Insets(padding));
        return pane;
    }
}
