/*
 * A single shared dialog that reports either a limit or a count in three labels, above fixed rows
 * and the server address.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class ResultPage extends BaseDialog {
    private Label headerLabel;
    private Label valueLabel;
    private Label hintLabel;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ResultPage instance;

    public static ResultPage getInstance() {
        if (instance == null) {
            instance = new ResultPage();
        }
        return instance;
    }

    /**
     * Writes into labels created by buildContent, so buildContent must have run before this is
     * called.
     */
    public void showLimitReached() {
        headerLabel.setText(HttpException.unscramble(""));
        valueLabel.setText(DialogText.unscramble(""));
        hintLabel.setText(HttpException.unscramble(""));
    }

    /**
     * The count sits between a fixed prefix and suffix in the value label.
     */
    public void showCount(int count) {
        headerLabel.setText(HttpException.unscramble(""));
        valueLabel.setText((DialogText.unscramble("") + count) + HttpException.unscramble(""));
        hintLabel.setText(DialogText.unscramble(""));

    }

    @Override
    public void buildContent() {
        Label titleLabel = new Label(DialogText.unscramble(""));
        titleLabel.getStyleClass().addAll(HttpException.unscramble(""), DialogText.unscramble(""));
        titleLabel.setTextFill(Color.valueOf(HttpException.unscramble("")));
        AnchorPane.setLeftAnchor(titleLabel, 180d);
        AnchorPane.setTopAnchor(titleLabel, 26d);

        // Header and value share a centered 410-wide flow, so the value runs inline after the
        // header text.
        TextFlow textFlow = new TextFlow();
        textFlow.setPrefWidth(410);
        textFlow.setTextAlignment(TextAlignment.CENTER);
        AnchorPane.setTopAnchor(textFlow, 65.0);

        headerLabel = new Label();
        headerLabel.getStyleClass().add(DialogText.unscramble(""));
        headerLabel.setTextFill(Color.valueOf(HttpException.unscramble("")));
        AnchorPane.setLeftAnchor(headerLabel, 75.0);

        valueLabel = new Label();
        valueLabel.getStyleClass().add(DialogText.unscramble(""));
        valueLabel.setStyle(HttpException.unscramble(""));
        AnchorPane.setLeftAnchor(valueLabel, 212.0);

        hintLabel = new Label();
        hintLabel.getStyleClass().add(DialogText.unscramble(""));
        hintLabel.setTextFill(Color.valueOf(HttpException.unscramble("")));
        AnchorPane.setLeftAnchor(hintLabel, 106.0);
        AnchorPane.setTopAnchor(hintLabel, 97.0);

        Label profileLabel = new Label(DialogText.unscramble(""));
        profileLabel.getStyleClass().add(HttpException.unscramble(""));
        profileLabel.setTextFill(Color.valueOf(DialogText.unscramble("")));
        AnchorPane.setLeftAnchor(profileLabel, 95.0);
        AnchorPane.setTopAnchor(profileLabel, 136.0);

        Label configLabel = new Label(HttpException.unscramble(""));
        configLabel.getStyleClass().add(DialogText.unscramble(""));
        configLabel.setTextFill(Color.valueOf(HttpException.unscramble("")));
        AnchorPane.setLeftAnchor(configLabel, 95.0);
        AnchorPane.setTopAnchor(configLabel, 158.0);

        // The server address is read once, when the content is built, and is not refreshed later.
        Label profileValue = new Label(
                DialogText.unscramble("") + RemoteApi.getServerAddress());
        profileValue.getStyleClass().add(HttpException.unscramble(""));
        profileValue.setTextFill(Color.valueOf(DialogText.unscramble("")));
        AnchorPane.setLeftAnchor(profileValue, 95.0);
        AnchorPane.setTopAnchor(profileValue, 183.0);

        addSeparator(66.0);

        Button dismissButton = new Button(HttpException.unscramble(""));
        dismissButton.setPrefSize(127, 28);
        dismissButton.getStyleClass().addAll(DialogText.unscramble(""),
                HttpException.unscramble(""), DialogText.unscramble(""));
        AnchorPane.setLeftAnchor(dismissButton, 140.0);
        AnchorPane.setTopAnchor(dismissButton, 230.0);
        // As the default button it also fires on Enter.
        dismissButton.setDefaultButton(true);

        dismissButton.setOnAction(e -> toggle());

        textFlow.getChildren().addAll(headerLabel, valueLabel);
        contentPane.getChildren().addAll(titleLabel, textFlow, hintLabel, profileLabel,
                configLabel,
                profileValue, dismissButton);
    }

    /**
     * Private, so instances come only from getInstance; the sizes go to BaseDialog.
     */
    private ResultPage() {
        super(406.0, 280.0);
    }
}
