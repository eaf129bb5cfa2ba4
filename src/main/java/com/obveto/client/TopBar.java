package com.obveto.client;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * The main window's title bar: the navigation bar's tabs, and the buttons that minimize and
 * close the window; dragging it moves the window.
 */
public class TopBar {

    private final HBox root = new HBox(10);

    public TopBar() {
        root.setAlignment(Pos.CENTER_LEFT);
        root.setPadding(new Insets(0, 10, 0, 10));
        NavigationBar navigationBar = new NavigationBar();
        ServiceLocator.register(NavigationBar.class, navigationBar);
        Region gap = new Region();
        HBox.setHgrow(gap, Priority.ALWAYS);
        Button minimize = new Button(decode(""));
        minimize.setOnAction(e -> ServiceLocator.getStage().setIconified(true));
        Button close = new Button(decode(""));
        close.setOnAction(e -> MainApp.closeWindow());
        root.getChildren().addAll(navigationBar.getView(), gap, minimize, close);
        new WindowDragHandler(ServiceLocator.getStage()).attachToNode(root);
    }

    public Node getView() {
        return root;
    }

    public static String decode(String text) { return text; }
}
