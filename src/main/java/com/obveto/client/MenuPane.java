package com.obveto.client;

import javafx.scene.Node;

/**
 * The main window's menu: the navigation bar's tabs. showSelectedTab() puts the main window back on the selected
 * tab's view, after a page of a job was shown over it.
 */
public class MenuPane {

    public Node getView() {
        return ServiceLocator.get(NavigationBar.class).getView();
    }

    public void showSelectedTab() {
        NavigationBar bar = ServiceLocator.get(NavigationBar.class);
        if (bar != null) {
            bar.reselectCurrent();
        }
    }
}
