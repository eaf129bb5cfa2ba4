package com.obveto.client;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

/**
 * The first card of signing up: the phone number or e-mail address of the new account. Going on shows the card
 * that verifies it and sets the password ({@link ActivationPane}).
 */
public class AddressDialog extends CloseablePane {

    public AddressDialog(StepListener handler) {
        super(500, 280, handler);
        TextField accountField = new TextField();
        accountField.setPrefSize(320, 30);
        accountField.setPromptText(TopBar.decode(""));
        AnchorPane.setLeftAnchor(accountField, 90D);
        AnchorPane.setTopAnchor(accountField, 95D);
        Label messageLabel = new Label();
        messageLabel.setTextFill(Color.RED);
        AnchorPane.setLeftAnchor(messageLabel, 90D);
        AnchorPane.setTopAnchor(messageLabel, 135D);
        Button next = new Button(TopBar.decode(""));
        next.setPrefSize(200, 30);
        AnchorPane.setLeftAnchor(next, 150D);
        AnchorPane.setTopAnchor(next, 210D);
        next.setOnAction(event -> {
            String account = accountField.getText().trim();
            DataMap errors = Validators.formatValidator().validate(account);
            if (!errors.isEmpty()) {
                messageLabel.setText(errors.getString(ConfigEntry.decode("")));
                return;
            }
            handler.insertCard(new ActivationPane(handler, account));
            handler.previous();
        });
        container.getChildren().addAll(accountField, messageLabel, next);
    }
}
