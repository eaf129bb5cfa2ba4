/*
 * Builds the main window as a BorderPane. The constructor creates the top bar, navigation panel,
 * browser view, task manager, record store, menu, settings view and header bar, and registers each
 * with ServiceLocator so other parts can look them up by type. It places the top bar, the task
 * manager's view and the header bar; setContent later swaps the center.
 */
package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.BorderPane;

/**
 * The main window: the title bar, the selected tab's view and the bottom bar.
 */
public class MainLayout {

    private BorderPane pane = new BorderPane();

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, from the end
     */
    public static String decode(String str) {
        char c[];
        int i, j, k;

        // Decoding walks backwards from the last character, alternating keys: the last uses
        // cipherKey1 = 53 (48 ^ 5), the one before uses k = 85 (80 ^ 5), and so on.
        char cipherKey0 = (2 ^ 5) << 3 ^ (2 ^ 5);

        i = str.length();
        c = new char[i];

        j = --i;
        k = 5 << 4 ^ 5;
        char cipherKey1;
        for (cipherKey1 = (3 ^ 5) << 3 ^ 5; j >= 0; j = i) {
            c[i] = (char) (str.charAt(i) ^ cipherKey1);
            if (--i < 0) {
                break;
            }
            c[i] = (char) (str.charAt(i) ^ k);
            i--;
        }

        return new String(c);
    }

    /**
     * Gets layout root
     *
     * @return Layout root
     */
    public Parent getView() {
        return pane;
    }

    /**
     * Sets layout content
     *
     * @param node Content
     */
    public void setContent(Node node) {
        // Replaces the center, which holds the task manager's view after construction.
        pane.setCenter(node);
    }

    public MainLayout() {
        pane.getStyleClass().add(TimeStamps.decodeString(""));
        pane.setPrefSize(1000, 700);

        TopBar topBar = new TopBar();
        ServiceLocator.register(TopBar.class, topBar);
        SlidingPanel navigationPanel = new SlidingPanel();
        ServiceLocator.register(SlidingPanel.class, navigationPanel);
        BrowserView webPanel = new BrowserView();
        ServiceLocator.register(BrowserView.class, webPanel);
        TaskManager taskManager = new TaskManager();
        ServiceLocator.register(TaskManager.class, taskManager);
        // The same RecordStore object is registered under three types, so each of those lookups
        // returns it.
        RecordStore recordStore = new RecordStore();
        ServiceLocator.register(RecordStore.class, recordStore);
        ServiceLocator.register(DocumentController.class, recordStore);
        ServiceLocator.register(ConfirmDialogPane.class, recordStore);
        MenuPane menu = new MenuPane();
        ServiceLocator.register(MenuPane.class, menu);
        SettingsView settingsView = new SettingsView();
        ServiceLocator.register(SettingsView.class, settingsView);
        HeaderBar headerBar = new HeaderBar();
        ServiceLocator.register(HeaderBar.class, headerBar);

        pane.setTop(topBar.getView());
        pane.setCenter(taskManager.getView());
        pane.setBottom(headerBar.getRoot());
    }
}
