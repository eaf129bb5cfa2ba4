package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class ResultPopup extends ClosablePanel {

    private Label messageLabel;

    @Override
    public void onCloseClicked(MouseEvent event) {
        event.consume();

        owner.setTransitionMode(Messages.l);

        owner.closeCard();
    }

    public ResultPopup(StepListener gridView, String msg) {

        super(580, 360, gridView);
        AnchorPane popUpPanel = new AnchorPane();
        popUpPanel.setMaxSize(250, 195);
        AnchorPane.setLeftAnchor(popUpPanel, (gridView.getView().getScene().getWidth() - 250) / 2);
        AnchorPane.setTopAnchor(popUpPanel, (gridView.getView().getScene().getHeight() - 195) / 2);
        Label popUpTitle = new Label(Strings.decodeText(""));
        popUpTitle.getStyleClass().addAll(RuleSource.xorText(""), Strings.decodeText(""));
        AnchorPane.setLeftAnchor(popUpTitle, 70.0);

        Label successIcon = new Label(RuleSource.xorText(""));
        successIcon.getStyleClass().add(Strings.decodeText(""));
        AnchorPane.setTopAnchor(successIcon, 50.0);

        TextFlow flow = new TextFlow();
        flow.setTextAlignment(TextAlignment.CENTER);
        flow.setPrefWidth(240);

        AnchorPane.setTopAnchor(flow, 85.0);

        Label originalMessageLabel = new Label(RuleSource.xorText(""));
        originalMessageLabel.getStyleClass().add(Strings.decodeText(""));

        messageLabel = new Label(msg);
        messageLabel.getStyleClass().add(RuleSource.xorText(""));
        messageLabel.setTextFill(Color.rgb(0x3f, 0x7b, 0xd5));

        Button okButton = new Button(Strings.decodeText(""));
        okButton.getStyleClass().addAll(RuleSource.xorText(""), Strings.decodeText(""), RuleSource.xorText(""));
        okButton.setPrefSize(203.00, 30.00);

        AnchorPane.setLeftAnchor(okButton, 13.00);
        AnchorPane.setTopAnchor(okButton, 160.00);
        okButton.setOnAction(event -> {
            event.consume();
            // 取消息文本分割后的最后一段作为要打开的地址
            String[] splitUrl = messageLabel.getText().split(RuleSource.xorText(""));
            AppUtil.openUrl(WebMailLink.forDomain(splitUrl[splitUrl.length - 1]));
        });

        okButton.setDefaultButton(true);

        flow.getChildren().addAll(originalMessageLabel, messageLabel);
        popUpPanel.getChildren().addAll(popUpTitle, successIcon, flow, okButton);

        root.getChildren().add(popUpPanel);
    }
}
