package com.obveto.client;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import org.apache.log4j.Logger;

public class AuthView extends BasePane {

    private static final Logger logger = Logger.getLogger(AuthView.class);
    private String mode;
    private boolean countingDown = false;

    private Label titleLabel;
    private Label promptLabel;
    private Label errorLabel;

    private AnchorPane formPane;
    private TextField accountField;
    private TextField confirmField;
    private PasswordField passwordField;
    private Button submitButton;
    private Button codeButton;
    private Label messageLabel;

    private Label statusLabel;
    private Label linkLabel;

    private ImageView loadingImage;
    private Rectangle loadingBackground;

    public AuthView(String mode) {
        super(405.0, 280.0);
        this.mode = mode;
        titleLabel.setText(TextScrambler.unscramble("") +
                (mode.equals(NodeBounds.unscramble("")) ?  TextScrambler.unscramble("") :NodeBounds.unscramble("")));
    }

    @Override
    public void buildContent() {

        titleLabel = new Label();
        titleLabel.getStyleClass().addAll(TextScrambler.unscramble(""), NodeBounds.unscramble(""));
        content.getChildren().add(titleLabel);
        AnchorPane.setLeftAnchor(titleLabel, 160.0);
        AnchorPane.setTopAnchor(titleLabel, 25.0);

        submitButton = new Button();
        submitButton.getStyleClass().addAll(TextScrambler.unscramble(""), NodeBounds.unscramble(""), TextScrambler.unscramble(""));
        submitButton.setPrefSize(128, 28);
        content.getChildren().add(submitButton);
        AnchorPane.setLeftAnchor(submitButton, 136.0);
        AnchorPane.setTopAnchor(submitButton, 228.0);
        submitButton.setDefaultButton(true);
        buildLoginForm();
        setContentOffset(67.0);
    }



    private void showLoadingOverlay() {

        if (loadingImage != null) return;

        loadingImage = ImageLoader.createImageView(NodeBounds.unscramble(""));
        AnchorPane.setLeftAnchor(loadingImage, 128.0);
        AnchorPane.setTopAnchor(loadingImage, 90.0);

        loadingBackground = new Rectangle(400, 230);
        loadingBackground.setFill(Color.WHITE);
        AnchorPane.setTopAnchor(loadingBackground, 28.0);
        AnchorPane.setLeftAnchor(loadingBackground, 0.0);

    }

    private void buildLoginForm() {

        promptLabel = new Label(TextScrambler.unscramble(""));
        promptLabel.getStyleClass().addAll(NodeBounds.unscramble(""), TextScrambler.unscramble(""));
        AnchorPane.setLeftAnchor(promptLabel, 25.0);
        AnchorPane.setTopAnchor(promptLabel, 115.0);

        passwordField = new PasswordField();
        FieldStyler.apply(passwordField);
        passwordField.setPrefSize(260, 25);
        passwordField.setPromptText(NodeBounds.unscramble(""));
        AnchorPane.setLeftAnchor(passwordField, 110.0);
        AnchorPane.setTopAnchor(passwordField, 110.0);

        errorLabel = new Label();
        errorLabel.setTextFill(Color.RED);
        AnchorPane.setLeftAnchor(errorLabel, 118.0);
        AnchorPane.setTopAnchor(errorLabel, 147.0);

        submitButton.setText(TextScrambler.unscramble(""));
        submitButton.setOnAction(e -> {
            e.consume();
            passwordField.getStyleClass().remove(TextScrambler.unscramble(""));
            errorLabel.setText("");
            ConfigEntry settings = new ConfigEntry();
            settings.setName(passwordField.getText().trim());
            DataMap error = ClientSession.phoneValidator().validate(settings);
            if (!CollectionUtils2.isEmptyMap(error)) {
                if (error.containsKey(NodeBounds.unscramble(""))) {
                    passwordField.getStyleClass().add(TextScrambler.unscramble(""));
                    errorLabel.setText(error.getString(NodeBounds.unscramble("")));
                }
                return;
            }
            showLoadingOverlay();
            content.getChildren().addAll(loadingBackground, loadingImage);
            new Thread(TextScrambler.unscramble("")) {
                @Override
                public void run() {
                    SyncClient.checkPassword(SyncClient.getCurrentUser().getLoginName(),
                            passwordField.getText().trim(),
                            (s,m)-> handleAuthResult(AuthView.this, s, m));
                }
            }.start();
        });

        content.getChildren().addAll(promptLabel, passwordField, errorLabel);
    }

    private void startCountdown() {
        Platform.runLater(() -> {
            codeButton.setDisable(true);
            codeButton.setText(TextScrambler.unscramble(""));
            codeButton.getStyleClass().add(NodeBounds.unscramble(""));
        });
        CountdownThread countdown =new CountdownThread(this, NodeBounds.unscramble(""));
        if (!countingDown) countdown.start();
    }

    private void verifyAccount() {
        new Thread(()-> {
            String accId = accountField.getText().trim();
            startCountdown();
            SyncClient.checkAccountTaken(accId, (s, m) -> {
                if (!s) {
                    SyncClient.requestCode(accId, this::onRegisterResult);
                    return;
                }
                onRegisterResult(false, NodeBounds.unscramble(""));
            });
        },TextScrambler.unscramble("")).start();
    }

    private void buildRegisterForm() {
        content.getChildren().removeAll(promptLabel, passwordField, errorLabel);
        formPane = new AnchorPane();
        formPane.setPrefSize(330, 100);
        AnchorPane.setLeftAnchor(formPane, 45.0);
        AnchorPane.setTopAnchor(formPane, 85.0);

        Label usernameLabel = new Label(mode.equals(TextScrambler.unscramble("")) ? NodeBounds.unscramble("")
                : TextScrambler.unscramble(""));
        usernameLabel.setPrefHeight(30);
        usernameLabel.getStyleClass().addAll(NodeBounds.unscramble(""));
        usernameLabel.setTextFill(Color.valueOf(TextScrambler.unscramble("")));
        AnchorPane.setLeftAnchor(usernameLabel, 15.0);
        AnchorPane.setTopAnchor(usernameLabel, 0.0);
        accountField =new TextField("");
        accountField.setPromptText(NodeBounds.unscramble(""));
        FieldStyler.apply(accountField);
        accountField.setPrefSize(245, 30);
        accountField.setPadding(new Insets(0, 2, 0, 2));
        AnchorPane.setLeftAnchor(accountField, 68.0);
        AnchorPane.setTopAnchor(accountField, 0.0);

        Label passwordLabel = new Label(TextScrambler.unscramble(""));
        passwordLabel.setPrefHeight(30);
        passwordLabel.getStyleClass().addAll(NodeBounds.unscramble(""));
        passwordLabel.setTextFill(Color.valueOf(TextScrambler.unscramble("")));
        AnchorPane.setLeftAnchor(passwordLabel, 0.0);
        AnchorPane.setTopAnchor(passwordLabel, 40.0);

        confirmField =new TextField();
        confirmField.setPromptText(NodeBounds.unscramble(""));
        FieldStyler.apply(confirmField);
        confirmField.setPrefSize(150, 30);
        confirmField.setPadding(new Insets(0, 2, 0, 2));
        AnchorPane.setLeftAnchor(confirmField, 68.0);
        AnchorPane.setTopAnchor(confirmField, 40.0);

        codeButton = new Button(TextScrambler.unscramble(""));
        codeButton.setPadding(new Insets(0));
        codeButton.setPrefSize(77, 30);
        codeButton.getStyleClass().addAll(NodeBounds.unscramble(""), TextScrambler.unscramble(""), NodeBounds.unscramble(""));
        AnchorPane.setLeftAnchor(codeButton, 235.0);
        AnchorPane.setTopAnchor(codeButton, 40.0);
        codeButton.setOnAction(e -> {
            content.requestFocus();
            accountField.getStyleClass().remove(TextScrambler.unscramble(""));
            confirmField.getStyleClass().remove(NodeBounds.unscramble(""));
            messageLabel.setText("");
            String account = accountField.getText().trim();
            DataMap error = mode.equals(TextScrambler.unscramble("")) ?
                    ClientSession.accountIdValidator().validate(account) : ClientSession.nameValidator().validate(account);
            if (error.getString(NodeBounds.unscramble("")) != null) {
                accountField.getStyleClass().add(TextScrambler.unscramble(""));
                messageLabel.setText(error.getString(NodeBounds.unscramble("")));
                return;
            }
            verifyAccount();
        });

        HBox statusBox = new HBox(5);
        statusBox.setPrefSize(75 * 5, 30);
        statusBox.setAlignment(Pos.CENTER_LEFT);
        AnchorPane.setLeftAnchor(statusBox, 72.0);
        AnchorPane.setTopAnchor(statusBox, 80.0);

        statusLabel = new Label();
        statusLabel.setTextFill(Color.valueOf(TextScrambler.unscramble("")));
        statusLabel.getStyleClass().add(NodeBounds.unscramble(""));

        linkLabel = new Label();
        linkLabel.setUnderline(true);
        linkLabel.setTextFill(Color.valueOf(TextScrambler.unscramble("")));
        linkLabel.getStyleClass().add(NodeBounds.unscramble(""));
        linkLabel.setOnMouseClicked(e-> {
            String account = accountField.getText().trim();
            String[] parts = account.split(NodeBounds.unscramble(""));
            String url = WebMailLink.forDomain(parts[parts.length-1]);
            AppUtil.openUrl(url);
        });
        statusBox.getChildren().addAll(statusLabel, linkLabel);

        submitButton.setText(TextScrambler.unscramble(""));
        submitButton.setOnAction(e -> {
            content.requestFocus();
            submitButton.setDisable(true);
            accountField.getStyleClass().remove(TextScrambler.unscramble(""));
            confirmField.getStyleClass().remove(NodeBounds.unscramble(""));
            messageLabel.setText("");
            statusLabel.setText("");
            linkLabel.setText("");
            String account = accountField.getText().trim();
            String password = confirmField.getText().trim();
            DataMap error = mode.equals(TextScrambler.unscramble("")) ?
                    ClientSession.accountIdValidator().validate(account) : ClientSession.nameValidator().validate(account);
            if (!CollectionUtils2.isEmptyMap(error)
                    || StringUtils2.isBlank(password)) {
                if (error.containsKey(NodeBounds.unscramble(""))) {
                    accountField.getStyleClass().add(TextScrambler.unscramble(""));
                    messageLabel.setText(error.getString(NodeBounds.unscramble("")));
                } else messageLabel.setText(TextScrambler.unscramble(""));
                submitButton.setDisable(false);
                return;
            }
            showLoadingOverlay();
            content.getChildren().addAll(loadingBackground, loadingImage);
            setClosable(false);
            new Thread(() -> {
                SyncClient.checkCode(account,password,
                        (s, m)->{
                            if(s) {
                                SyncClient.bindAccount
                                        (account, this::onLoginResult);
                                return;
                            }
                            onLoginResult(s, m);
                        });
            },NodeBounds.unscramble("")).start();
        });

        messageLabel = new Label();
        messageLabel.setPrefSize(260, 26);
        messageLabel.setTextFill(Color.RED);
        messageLabel.setAlignment(Pos.CENTER_LEFT);
        AnchorPane.setLeftAnchor(messageLabel, 68.0);
        AnchorPane.setTopAnchor(messageLabel, 73.0);

        formPane.getChildren().addAll(usernameLabel, accountField, passwordLabel,
                confirmField, codeButton, messageLabel,statusBox);

        content.getChildren().add(formPane);
    }

    private void onRegisterResult(boolean s, String msg) {
        Platform.runLater(()-> {
            if (s) {
                if (TextScrambler.unscramble("").equals(SessionStore.detectType
                        (accountField.getText().trim()))) {
                    statusLabel.setText(NodeBounds.unscramble(""));
                    linkLabel.setText(TextScrambler.unscramble(""));
                    return;
                }
                statusLabel.setText(NodeBounds.unscramble(""));
                linkLabel.setText("");
                return;
            }
            countingDown = false;
            messageLabel.setText(msg);
        });
    }

    private void onLoginResult(boolean s,String msg) {
        Platform.runLater(()-> {
            submitButton.setDisable(false);
            if (s) {
                if (mode.equals(TextScrambler.unscramble("")))
                    SyncClient.getCurrentUser().setAccountId
                            (accountField.getText().trim());
                else SyncClient.getCurrentUser().setName
                            (accountField.getText().trim());
                if (mode.equals(SessionStore.detectType
                        (SyncClient.getCurrentUser().getLoginName()))){
                    SyncClient.getCurrentUser().setLoginName
                            (accountField.getText().trim());
                    SessionStore.remember
                            (accountField.getText().trim());
                }
                List<RecordItem> ownedGroup = EntryRegistry.getEntries(true).stream()
                        .filter(entry -> { if (entry.getLevel() == 1) return true; return false;})
                        .collect(Collectors.toList());
                ownedGroup.forEach(record-> ItemRegistry.getInstance().findByName(record.getLabel()).stream()
                        .forEach(item-> {
                            if (SessionStore.detectType(item.getAccount()).equals(
                                    SessionStore.detectType(accountField.getText().trim()))) {
                                item.setAccount(accountField.getText().trim());
                                ItemRegistry.getInstance().update(item);
                                ItemRegistry.getInstance().save();
                            }
                        }));
                EventBroadcaster.syncAndNotify((src, dst, evt) -> {
                    ownedGroup.forEach(entry-> {
                        ServiceLocator.get(ItemGrid.class).selectGroup(entry.getLabel());
                        ServiceLocator.get(ProfileCache.class).reload
                                (entry.getLabel());
                    });
                });
                ServiceLocator.get(SettingsView.class).refresh();
                ServiceLocator.get(SettingsView.class).updateView();
                if (mode.equals(NodeBounds.unscramble("")))
                    ServiceLocator.get(SettingsView.class).setNameBound(true);
                else ServiceLocator.get(SettingsView.class).setAccountIdBound(true);
                showSuccessView();
                return;
            }
            content.getChildren().removeAll(loadingBackground, loadingImage);
            setClosable(true);
            messageLabel.setText(msg);
        });
    }

    private void showSuccessView() {
        content.getChildren().removeAll(loadingBackground, loadingImage);
        content.getChildren().remove(formPane);
        setClosable(true);
        ImageView checkbox = ImageLoader.createImageView(TextScrambler.unscramble(""));
        AnchorPane.setLeftAnchor(checkbox, 157.0);
        AnchorPane.setTopAnchor(checkbox, 55.0);

        Label hintLabel = new Label(NodeBounds.unscramble(""));
        hintLabel.getStyleClass().add(TextScrambler.unscramble(""));
        AnchorPane.setLeftAnchor(hintLabel, 160.0);
        AnchorPane.setTopAnchor(hintLabel, 160.0);

        titleLabel.setText("");

        submitButton.setText(NodeBounds.unscramble(""));
        submitButton.setOnAction(e -> close());

        content.getChildren().addAll(checkbox, hintLabel);
    }

    private void showSendResult(boolean sent, String errorMsg) {
        Platform.runLater(()-> {
            content.getChildren().removeAll(loadingBackground, loadingImage);
            if (sent) {
                buildRegisterForm();
                return;
            }
            errorLabel.setText(errorMsg);
        });
    }

    public static void handleAuthResult(AuthView dialog, boolean success, String msg) {
        dialog.showSendResult(success, msg);
    }

    // Static accessors to this view's state, used from its worker threads.
    public static boolean isCountingDown(AuthView dialog) {
        return dialog.countingDown;
    }

    public static Button getCodeButton(AuthView dialog) {
        return dialog.codeButton;
    }

    public static PasswordField getPasswordField(AuthView dialog) {
        return dialog.passwordField;
    }

    public static Label getStatusLabel(AuthView dialog) {
        return dialog.statusLabel;
    }

    public static Label getLinkLabel(AuthView dialog) {
        return dialog.linkLabel;
    }

    public static boolean setCountingDown(AuthView dialog, boolean value) {
        dialog.countingDown = value;
        return value;
    }
}
