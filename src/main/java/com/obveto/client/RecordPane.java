package com.obveto.client;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * The profile's kept submissions (MarketSubmissionStore), each market with its state's words; refresh reads them again
 * (ServerListPane, before a run starts).
 */
public class RecordPane {

    private final VBox root = new VBox(6);

    public RecordPane() {
        root.setPadding(new Insets(10));
    }

    public Node getView() {
        return root;
    }

    public void refresh() {
        TaskManager state = ServiceLocator.get(TaskManager.class);
        String user = state.getAccount() == null ? null : state.getAccount().getUsername();
        MarketSubmissionStore.getInstance().load();
        root.getChildren().clear();
        for (MarketSubmission item : MarketSubmissionStore.getInstance().getAll()) {
            if (user != null && user.equals(item.getUserName())) {
                Label row = new Label(item.getName() + BasePane.decode("") + (item.getText() == null ? "" : item.getText()));
                root.getChildren().add(row);
            }
        }
    }
}
