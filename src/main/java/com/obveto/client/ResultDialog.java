package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

/** A message about the market being worked on (ServerListPane names the market entered), with a button to close. */
public class ResultDialog extends BasePane {

    private static ResultDialog instance;

    public static synchronized ResultDialog getInstance() {
        if (instance == null) {
            instance = new ResultDialog();
        }
        return instance;
    }

    private Label messageLabel;

    private ResultDialog() {
        super(410, 200);
    }

    @Override
    public void build() {
        messageLabel = new Label();
        messageLabel.setPrefWidth(410);
        messageLabel.setWrapText(true);
        messageLabel.setAlignment(Pos.CENTER);
        AnchorPane.setLeftAnchor(messageLabel, 0.0);
        AnchorPane.setTopAnchor(messageLabel, 70.0);
        Button ok = new Button(BasePane.decode(""));
        ok.setPrefSize(100, 30);
        ok.setOnAction(event -> close());
        AnchorPane.setLeftAnchor(ok, 155.0);
        AnchorPane.setBottomAnchor(ok, 15.0);
        container.getChildren().addAll(messageLabel, ok);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public String getMessage() {
        return messageLabel.getText();
    }
}
