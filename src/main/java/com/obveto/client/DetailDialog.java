package com.obveto.client;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

/**
 * The dialog that shows one entry (ActionCell opens it for the entry of a row): the entry's title under the dialog's
 * heading, and a button that closes it. The caller gives the mode it opens it in (MODE_DEFAULT).
 */
public class DetailDialog extends BasePane {

    public static final int MODE_DEFAULT = 0;

    private AccountEntry item;
    private int mode = MODE_DEFAULT;
    private Label headingLabel;
    private Label titleLabel;

    public DetailDialog() {
        super(410.0, 260.0);
    }

    @Override
    public void build() {
        headingLabel = new Label(BasePane.decode(""));
        headingLabel.setPrefWidth(410);
        headingLabel.setAlignment(Pos.CENTER);
        headingLabel.getStyleClass().add(BasePane.decode(""));
        container.getChildren().add(headingLabel);
        AnchorPane.setTopAnchor(headingLabel, 25.0);
        setContentOffset(60.0);

        titleLabel = new Label();
        titleLabel.setPrefWidth(410);
        titleLabel.setAlignment(Pos.CENTER);
        titleLabel.setWrapText(true);
        container.getChildren().add(titleLabel);
        AnchorPane.setTopAnchor(titleLabel, 100.0);

        Button closeButton = new Button(BasePane.decode(""));
        closeButton.setPrefSize(100, 30);
        closeButton.setDefaultButton(true);
        closeButton.setOnAction(event -> {
            event.consume();
            close();
        });
        container.getChildren().add(closeButton);
        AnchorPane.setTopAnchor(closeButton, 205.0);
        AnchorPane.setLeftAnchor(closeButton, 155.0);
    }

    public void setItem(AccountEntry item) {
        this.item = item;
        titleLabel.setText(item.getTitle());
    }

    public AccountEntry getItem() {
        return item;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Shows the dialog over the main window (no-op while it is showing). */
    public void open() {
        if (!isShowing()) {
            toggle();
        }
    }
}
