package com.obveto.client;

import java.io.File;

import javafx.animation.Interpolator;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.TextAlignment;
import javafx.util.Duration;

public class ActivationPane extends ClosablePanel {
    private Label statusLabel;
    private Button verifyButton;
    private TextField codeField;
    private Button confirmButton;
    private Label linkLabel;
    private Label messageLabel;
    private Label spinnerLabel;
    private RotateTransition spinner;
    private boolean running = false;
    private String code;
    private String type;
    private Rectangle overlay;

    public ActivationPane(StepListener pane, String licenseKey) {
        super(500, 280, pane);
        this.code = licenseKey;
        this.type = SessionStore.detectType(licenseKey);

        Label accountLabel = new Label(ProfileInfo.decodeXor(""));
        accountLabel.getStyleClass().addAll(ApiClient.unscramble(""), ProfileInfo.decodeXor(""));
        AnchorPane.setLeftAnchor(accountLabel, 20d);
        AnchorPane.setTopAnchor(accountLabel, 20d);

        String text = this.type.equals(ApiClient.unscramble("")) ? ProfileInfo.decodeXor("") : ApiClient.unscramble("");
        Label typeLabel = new Label(text);
        typeLabel.setPrefHeight(30);
        typeLabel.getStyleClass().addAll(ProfileInfo.decodeXor(""));
        typeLabel.setTextFill(Color.valueOf(ApiClient.unscramble("")));
        AnchorPane.setLeftAnchor(typeLabel, 188d);
        AnchorPane.setTopAnchor(typeLabel, 80d);

        codeField = new TextField();
        codeField.setPromptText(ProfileInfo.decodeXor(""));
        FieldStyler.apply(codeField);
        codeField.setPrefSize(230, 30);
        codeField.setPadding(new Insets(0, 2, 0, 2));
        AnchorPane.setLeftAnchor(codeField, 90d);
        AnchorPane.setTopAnchor(codeField, 120d);

        verifyButton = new Button();
        verifyButton.setPadding(new Insets(0));
        verifyButton.setPrefSize(77, 30);
        verifyButton.getStyleClass().addAll(ApiClient.unscramble(""), ProfileInfo.decodeXor(""), ApiClient.unscramble(""));
        AnchorPane.setLeftAnchor(verifyButton, 335d);
        AnchorPane.setTopAnchor(verifyButton, 120d);
        verifyButton.setOnAction(event -> {
            root.requestFocus();
            messageLabel.setText("");
            codeField.getStyleClass().remove(ApiClient.unscramble(""));
            verifyKey();
        });

        HBox statusBox = new HBox(5);
        statusBox.setPrefSize(375, 30);
        statusBox.setAlignment(Pos.CENTER_LEFT);
        AnchorPane.setLeftAnchor(statusBox, 90d);
        AnchorPane.setTopAnchor(statusBox, 165d);
        statusLabel = new Label();
        statusLabel.setTextFill(Color.valueOf(ProfileInfo.decodeXor("")));
        statusLabel.getStyleClass().add(ApiClient.unscramble(""));
        linkLabel = new Label();
        linkLabel.setUnderline(true);
        linkLabel.setTextFill(Color.valueOf(ProfileInfo.decodeXor("")));
        linkLabel.getStyleClass().add(ApiClient.unscramble(""));

        linkLabel.setOnMouseClicked(event -> {
            String value = licenseKey.split(ProfileInfo.decodeXor(""))[licenseKey.split(ProfileInfo.decodeXor("")).length - 1];
            IoUtils2.runCommand(WebMailLink.forDomain(value));
        });

        statusBox.getChildren().addAll(statusLabel, linkLabel);

        confirmButton = new Button(ProfileInfo.decodeXor(""));
        confirmButton.setPrefSize(203, 32);
        confirmButton.getStyleClass().addAll(ApiClient.unscramble(""), ProfileInfo.decodeXor(""), ApiClient.unscramble(""));
        AnchorPane.setLeftAnchor(confirmButton, 148d);
        AnchorPane.setTopAnchor(confirmButton, 210d);
        confirmButton.setOnAction(event -> {
            root.requestFocus();
            confirmButton.setDisable(true);
            codeField.getStyleClass().remove(ApiClient.unscramble(""));
            messageLabel.setText("");
            String password = codeField.getText().trim();
            DataMap map = this.type.equals(ProfileInfo.decodeXor("")) ? ClientSession.accountIdValidator().validate(licenseKey) : ClientSession.nameValidator().validate(licenseKey);
            if (!CollectionUtils2.isEmptyMap(map) || StringUtils2.isBlank(password)) {
                if (map.containsKey(ApiClient.unscramble(""))) {
                    messageLabel.setText(map.getString(ProfileInfo.decodeXor("")));
                }
                else {
                    messageLabel.setText(ApiClient.unscramble(""));
                }
                confirmButton.setDisable(false);
                return;
            }
            ensureSpinner();
            root.getChildren().addAll(spinnerLabel, overlay);
            spinner.playFromStart();
            ClientReporter.report(ProfileInfo.decodeXor(""), null);
            new Thread(ApiClient.unscramble("")) {
                public void run() {
                    final String token = getCode(ActivationPane.this);
                    ServerClient.registerAccount(token, password, (b, s) -> activateCallback(ActivationPane.this, b, s));
                }
            }.start();
        });
        confirmButton.setDefaultButton(true);
        messageLabel = new Label();
        messageLabel.setPrefSize(260, 26);
        messageLabel.setTextFill(Color.RED);
        messageLabel.setTextAlignment(TextAlignment.CENTER);
        messageLabel.setAlignment(Pos.CENTER);
        AnchorPane.setLeftAnchor(messageLabel, 120d);
        AnchorPane.setBottomAnchor(messageLabel, 8d);

        root.getChildren().addAll(accountLabel, typeLabel, verifyButton, codeField, statusBox, confirmButton, messageLabel);

        startCountdown();
        refreshLinks(true, "");
    }

    private void refreshLinks(boolean ok, String message) {
        Platform.runLater(() -> {
            if (ok) {
                String type = SessionStore.detectType(code);
                if (type.equals(ProfileInfo.decodeXor(""))) {
                    statusLabel.setText(ApiClient.unscramble(""));
                    linkLabel.setText(ProfileInfo.decodeXor(""));
                    ClientReporter.report(ApiClient.unscramble(""), new DataMap(ProfileInfo.decodeXor(""), ApiClient.unscramble("")));
                }
                else {
                    statusLabel.setText(ProfileInfo.decodeXor(""));
                    linkLabel.setText("");
                    ClientReporter.report(ApiClient.unscramble(""), new DataMap(ProfileInfo.decodeXor(""), ApiClient.unscramble("")));
                }
            }
            else {
                running = false;
                messageLabel.setText(message);
            }
        });
    }

    private void verifyKey() {
        new Thread(ProfileInfo.decodeXor("")) {
            public void run() {
                ActivationPane.startSpinner(ActivationPane.this);
                ServerClient.verifyToken(getCode(ActivationPane.this), (ok, message) -> {
                    if (ok) {
                        ServerClient.redeemCode(getCode(ActivationPane.this), (ok2, message2) -> applyStatus(ActivationPane.this, ok2, message2));
                    }
                    else {
                        applyStatus(ActivationPane.this, ok, message);
                    }
                });
            }
        }.start();
    }

    private void activate(boolean ok, String message) {
        Platform.runLater(() -> {
            if (ok) {
                final File outputFile = IoUtils2.resolvePath(ApiClient.unscramble(""), ProfileInfo.decodeXor("")).toFile();
                final String password = codeField.getText().trim();
                ServerClient.downloadToFile(code, password, outputFile, (ok2, message2) -> {
                    Platform.runLater(() -> {
                        if (ok2) {
                            final File data = IoUtils2.resolvePath(ApiClient.unscramble(""), ProfileInfo.decodeXor("")).toFile();
                            ServerClient.submitFile(data, (ok3, message3) -> {
                                Platform.runLater(() -> {
                                    root.getChildren().removeAll(spinnerLabel, overlay);
                                    confirmButton.setDisable(false);
                                    if (ok3) {
                                        LoginRecord.keep(code, password);
                                        LoginRecord.record(0);
                                        ServiceLocator.get(SetupScreen.class).triggerLogin();
                                    }
                                    else {
                                        spinner.stop();
                                        messageLabel.setText(message3);
                                    }
                                });
                            });
                        }
                        else {
                            root.getChildren().removeAll(spinnerLabel, overlay);
                            confirmButton.setDisable(false);
                            spinner.stop();
                            messageLabel.setText(message2);
                        }
                    });
                });
            }
            else {
                root.getChildren().removeAll(spinnerLabel, overlay);
                confirmButton.setDisable(false);
                spinner.stop();
                messageLabel.setText(message);
            }
        });
    }

    private void ensureSpinner() {
        if (overlay != null) {
            return;
        }
        overlay = new Rectangle(500, 280);
        overlay.setFill(Color.color(0, 0, 0, 0));
        AnchorPane.setLeftAnchor(overlay, 0d);
        AnchorPane.setTopAnchor(overlay, 0d);

        spinnerLabel = new Label();
        spinnerLabel.setGraphic(ImageLoader.createImageView(ApiClient.unscramble("")));
        AnchorPane.setLeftAnchor(spinnerLabel, 225d);
        AnchorPane.setTopAnchor(spinnerLabel, 115d);
        spinner = new RotateTransition(Duration.seconds(2), spinnerLabel.getGraphic());
        spinner.setAutoReverse(false);
        spinner.setFromAngle(0);
        spinner.setToAngle(360);
        spinner.setInterpolator(Interpolator.LINEAR);
        spinner.setCycleCount(Timeline.INDEFINITE);
    }

    @Override
    public void refresh() {
        super.refresh();
        codeField.clear();
        codeField.getStyleClass().remove(ApiClient.unscramble(""));
        messageLabel.setText("");
    }

    @Override
    public void onCloseClicked(MouseEvent e) {
        e.consume();
        LoginRecord.clear();
    }

    private void startCountdown() {
        Platform.runLater(() -> {
            verifyButton.setDisable(true);
            verifyButton.setText(ApiClient.unscramble(""));
            verifyButton.getStyleClass().add(ProfileInfo.decodeXor(""));
        });
        final Thread thread = new CountdownThread(this, ProfileInfo.decodeXor(""));
        if (!running) {
            thread.start();
        }
    }

    public static void activateCallback(ActivationPane pane, boolean ok, String message) {
        pane.activate(ok, message);
    }

    public static void applyStatus(ActivationPane pane, boolean ok, String message) {
        pane.refreshLinks(ok, message);
    }

    public static boolean setRunning(ActivationPane pane, boolean run) {
        pane.running = run;
        return run;
    }

    public static boolean isRunning(ActivationPane pane) {
        return pane.running;
    }

    public static Button getVerifyButton(ActivationPane pane) {
        return pane.verifyButton;
    }

    public static Label getStatusLabel(ActivationPane pane) {
        return pane.statusLabel;
    }

    public static Label getLinkLabel(ActivationPane pane) {
        return pane.linkLabel;
    }

    public static String getCode(ActivationPane pane) {
        return pane.code;
    }

    public static void startSpinner(ActivationPane pane) {
        pane.startCountdown();
    }
}
