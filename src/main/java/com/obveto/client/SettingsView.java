package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * The settings tab: the settings rows and the program's version and status line.
 */
public class SettingsView implements ViewProvider {

    private final VBox root = new VBox(10);

    private final Label infoLabel = new Label();

    private boolean nameBound;

    private boolean accountIdBound;

    public SettingsView() {
        root.setPadding(new Insets(20));
        root.getChildren().add(infoLabel);
        root.getChildren().add(new SettingsRows().getView());
    }

    @Override
    public Node getView() {
        return root;
    }

    /**
     * Puts the text in front of the version and status line.
     */
    public void prependVersion(String text) {
        infoLabel.setText(text + infoLabel.getText());
    }

    /** Shows the version of the running program after the status line's own text. */
    public void refresh() {
        String version = String.valueOf(AppInfo.getInstance().getVersion());
        infoLabel.setText(infoLabel.getText().replace(version, "") + version);
    }

    /** Marks which of the account's fields are bound to the login. */
    public void updateView() {
        infoLabel.setDisable(!(nameBound || accountIdBound));
    }

    public void setNameBound(boolean bound) {
        this.nameBound = bound;
    }

    public void setAccountIdBound(boolean bound) {
        this.accountIdBound = bound;
    }
}
