package com.obveto.client;

import javafx.scene.Node;

/**
 * A view that the navigation bar shows in the main window's centre when its tab is selected.
 */
public interface ViewProvider {

    Node getView();
}
