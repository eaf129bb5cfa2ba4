/*
 * A single shared dialog that shows a title, a wrapped message and one button, which either runs a
 * command string or calls toggle when no command is set. buildContent must have created the labels
 * before setMessage is called. setTitle must come first, because the title text is only read
 * inside setMessage.
 */
package com.obveto.client;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * 弹出的消息面板，显示标题、消息和一个操作按钮。
 */
public class MessagePanel extends BaseDialog {

    private static MessagePanel instance;

    /**
     * Creates the one instance lazily; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized MessagePanel getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new MessagePanel();
        return instance;
    }

    private Label titleLabel;
    private Label bodyLabel;
    private Button actionButton;
    private String title;
    /**
     * The command passed to IoUtils2.runCommand when the button is clicked; null or empty means
     * the button calls toggle instead.
     */
    private String actionTarget;

    private MessagePanel() {
    }

    @Override
    public void buildContent() {
        titleLabel = new Label();
        titleLabel.setPrefWidth(405);
        titleLabel.setAlignment(Pos.CENTER);
        titleLabel.getStyleClass().addAll(SyncData.decode(""), DslUtils.xorReverse(""));
        contentPane.getChildren().add(titleLabel);
        AnchorPane.setLeftAnchor(titleLabel, 0D);
        AnchorPane.setTopAnchor(titleLabel, 25D);

        VBox body = new VBox(20);
        body.setPadding(new Insets(0, 0, 20, 0));
        body.setPrefWidth(405);
        body.setAlignment(Pos.TOP_CENTER);
        bodyLabel = new Label();
        bodyLabel.setPrefWidth(300);
        bodyLabel.setWrapText(true);
        bodyLabel.getStyleClass().add(SyncData.decode(""));
        bodyLabel.setAlignment(Pos.CENTER);
        body.getChildren().add(bodyLabel);
        actionButton = new Button();
        actionButton.setPrefSize(128, 28);
        actionButton.getStyleClass().addAll(DslUtils
                .xorReverse(""), SyncData.decode(""));
        actionButton.setOnAction(event -> onActionClicked(event));
        body.getChildren().add(actionButton);
        contentPane.getChildren().add(body);
        AnchorPane.setLeftAnchor(body, 0D);
        AnchorPane.setTopAnchor(body, 80D);
        addSeparator(60);
    }

    private void onActionClicked(ActionEvent event) {
        event.consume();
        // StringUtils.isEmpty treats both null and the empty string as no target.
        if (StringUtils.isEmpty(actionTarget)) {
            toggle();
        } else {
            IoUtils2.runCommand(actionTarget);
        }
    }

    public void setMessage(String message, String actionTarget) {
        // A null title becomes the literal text null here, because string concatenation converts
        // it.
        titleLabel.setText(title + DslUtils.xorReverse(""));
        bodyLabel.setText(message);
        bodyLabel.autosize();
        this.actionTarget = actionTarget;
        // The button caption depends on whether a command target is present.
        actionButton.setText(StringUtils.isEmpty(actionTarget)
                ? SyncData.decode("") : DslUtils.xorReverse(""));
        contentPane.autosize();
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
