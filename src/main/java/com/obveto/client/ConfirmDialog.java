package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.util.function.BiConsumer;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.AnchorPane;

public class ConfirmDialog extends BasePane {
    private static ConfirmDialog instance;
    private Label messageLabel;
    private Button confirmButton;
    private BiConsumer<Boolean, String> callback;

    public void setCallback(BiConsumer<Boolean, String> callback) {
        this.callback = callback;
    }

    public static synchronized ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        } else {
            return instance;
        }

        return instance;
    }

    @Override
    public void build() {
        messageLabel = new Label();
        messageLabel.setPrefWidth(410);
        messageLabel.setAlignment(Pos.CENTER);
        messageLabel.getStyleClass().addAll(MarketFactory.decodeText(""));
        container.getChildren().add(messageLabel);
        AnchorPane.setLeftAnchor(messageLabel, 0.0);
        AnchorPane.setTopAnchor(messageLabel, 100.0);

        Separator separator = new Separator();
        separator.setOrientation(Orientation.HORIZONTAL);
        container.getChildren().add(separator);
        AnchorPane.setTopAnchor(separator, 205.0);
        AnchorPane.setLeftAnchor(separator, 0.0);
        AnchorPane.setRightAnchor(separator, 0.0);

        confirmButton = new Button(TagSelector.unscramble(""));
        confirmButton.setPrefSize(100, 30);
        confirmButton.getStyleClass().addAll(MarketFactory.decodeText(""),
                TagSelector.unscramble(""),
                MarketFactory.decodeText(""));
        confirmButton.setOnAction(event -> {
            event.consume();
            if (callback != null) {
                callback.accept(true, TagSelector.unscramble(""));
            }
            hide();
            resetState();
            notifyClosed();
        });
        container.getChildren().add(confirmButton);
        AnchorPane.setTopAnchor(confirmButton, 215.0);
        AnchorPane.setBottomAnchor(confirmButton, 20.0);
        AnchorPane.setLeftAnchor(confirmButton, 155.0);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /** The entry the question is about (ActionCell): its title is the message. */
    public void setItem(AccountEntry item) {
        this.item = item;
        setMessage(item.getTitle());
    }

    public AccountEntry getItem() {
        return item;
    }

    /** The mode the caller opens it in (DetailDialog.MODE_DEFAULT). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Shows the dialog (no-op while it is showing). */
    public void open() {
        if (!isShowing()) {
            toggle();
        }
    }

    private AccountEntry item;
    private int mode;
}
