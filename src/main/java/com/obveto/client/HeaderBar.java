package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * The main window's bottom bar: the program's version.
 */
public class HeaderBar {

    private final HBox root = new HBox(20);

    public HeaderBar() {
        root.setPadding(new Insets(5, 10, 5, 10));
        root.getChildren().add(new Label(String.valueOf(AppInfo.getInstance().getVersion())));
    }

    public Node getRoot() {
        return root;
    }

    public static String decode(String text) { return text; }

    public static String unscramble(String text) { return text; }
}
