/*
 * A label tile for one account in ServerListPane, carrying that account's entry, a badge button
 * and a selected flag that the pane sets from validation results.
 */
package com.obveto.client;

import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class ServerItem extends Label {
    private boolean selected = false;
    public final ServerListPane parent;
    private AccountEntry serverInfo;
    private Button badge;

    public ServerItem(ServerListPane parent, String name) {
        super(name);
        this.parent = parent;
    }

    /**
     * Static, so the pane can set and read the flag on any child tile; returns the value it was
     * given.
     */
    public static boolean setSelected(ServerItem item, boolean on) {
        item.selected = on;
        return on;
    }

    public void setServerInfo(AccountEntry info) {
        this.serverInfo = info;
    }

    public static boolean isSelected(ServerItem item) {
        return item.selected;
    }

    public Button getBadge() {
        return badge;
    }

    public AccountEntry getServerInfo() {
        return serverInfo;
    }

    public void setBadge(Button badge) {
        this.badge = badge;
    }
}
