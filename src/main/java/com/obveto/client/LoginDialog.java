package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * A login panel with account and password fields.
 */
public class LoginDialog extends CloseablePane {

    /**
     * Placeholder shown in the password field in place of a stored password.
     */
    private String maskedPassword;

    /**
     * Input for the account.
     */
    private TextField accountField;

    /**
     * Overlay pane shown while the login is being verified.
     */
    private Pane loadingOverlay;

    /**
     * Icon shown on the overlay while the login is being verified.
     */
    private ImageView loadingIcon;

    /**
     * Whether the password field's text is used rather than the stored password.
     */
    private boolean useEnteredPassword = true;

    /**
     * Data input field for the profile password.
     */
    private PasswordInput passwordField;

    /**
     * Check box whose state is saved with the account.
     */
    private CheckBox rememberBox;

    /**
     * Label for error messages.
     */
    private Label messageLabel;

    /**
     * The information to use to identify a specific user.
     */
    private ConfigEntry account;

    //  Checks the entered login details before they are sent.

    private Validator<ConfigEntry> loginValidator = Validators.patternValidator();

    private Button loginButton;

    /**
     * Logs in with the entered details, as the login button does.
     */
    public void triggerLogin() {
        loginButton.fire();
    }

    /**
     * Puts an account and its password into the fields (the account a sign-up has just made).
     */
    public void fill(String newAccount, String newPassword) {
        accountField.setText(newAccount);
        passwordField.setText(newPassword);
        passwordField.setOnKeyReleased(null);
        useEnteredPassword = true;
    }

    @Override
    public void onCloseClicked(MouseEvent event) {
        event.consume();
        MainApp.closeWindow();
    }

    /**
     * Places an image on top of the entire login panel to occupy exclusive attention as the login details are submitted.
     */
    private void showLoadingOverlay() {
        if (loadingIcon != null) {
            // Already created.
            return;
        }

        loadingIcon = ImageLoader.createImageView(TextDecoder.decode(""));
        AnchorPane.setLeftAnchor(loadingIcon, 170D);
        AnchorPane.setTopAnchor(loadingIcon, 130D);
        loadingOverlay = new Pane();
        loadingOverlay.setStyle(StringScrambler.unscramble(""));
        loadingOverlay.setPrefSize(350, 160);
        AnchorPane.setTopAnchor(loadingOverlay, 90D);
        AnchorPane.setLeftAnchor(loadingOverlay, 80D);
    }

    /**
     * Finishes a login attempt on the UI thread: shows the main view on success, otherwise the error message.
     *
     * @param success Whether the remote login succeeded.
     * @param error   Error message, if any.
     */
    private void completeLogin(boolean success, String error) {
        final StartupTasks firstUse = new StartupTasks();

        if (success) {
            //  Run the first-use step after a successful login.
            error = firstUse.login(account, success);
            EventReporter.uploadEnvironment();
        }

        success = success && (error == null);
        final boolean loggedIn = success;
        final String message = error;

        Platform.runLater(() -> {
            container.getChildren().remove(loadingIcon);
            container.getChildren().remove(loadingOverlay);

            if (loggedIn) {
                ServiceLocator.showScreen(ServiceLocator.get(MainLayout.class).getView(), TextDecoder.decode(""));
                // With no items yet, switch the mode bar to its third entry.
                if (ItemRepository.getInstance().getAll().isEmpty()) {
                    ServiceLocator.get(NavigationBar.class).selectSettings();
                }
                ServiceLocator.get(BrowserView.class).goBack();
                EventReporter.uploadLabeled(StringScrambler.unscramble(""), TextDecoder.decode(""));
            } else {
                messageLabel.setText(message);
            }
        });
    }

    /**
     * Constructs the login panel, filled from the saved account.
     */
    public LoginDialog(StepListener handler) {
        super(500, 280, handler);
        maskedPassword = TextDecoder.decode("");
        account = SessionStore.loadSession();

        final ImageView view = ImageLoader.createImageView(StringScrambler.unscramble(""));
        container.getChildren().add(view);
        AnchorPane.setLeftAnchor(view, 180D);
        AnchorPane.setTopAnchor(view, 20D);
        accountField = new TextField();
        FieldStyler.apply(accountField);
        accountField.setPrefSize(320, 30);
        accountField.setPromptText(TextDecoder.decode(""));
        container.getChildren().add(accountField);
        AnchorPane.setLeftAnchor(accountField, 90D);
        AnchorPane.setTopAnchor(accountField, 95D);
        passwordField = new PasswordInput();
        FieldStyler.apply(passwordField);
        passwordField.setPrefSize(320, 30);
        passwordField.setPromptText(StringScrambler.unscramble(""));
        container.getChildren().add(passwordField);
        AnchorPane.setLeftAnchor(passwordField, 90D);
        AnchorPane.setTopAnchor(passwordField, 135D);

        // Typing into the masked stored password clears it.
        if (account.isReadOnly()) {
            passwordField.setOnKeyReleased(event -> {
                if (event.getCode().isLetterKey() ||
                        event.getCode().isDigitKey() ||
                        event.getCode().equals(KeyCode.BACK_SPACE) ||
                        event.getCode().equals(KeyCode.DELETE)) {
                    passwordField.clear();
                    passwordField.setOnKeyReleased(null);
                    useEnteredPassword = true;
                }
            });
        }

        rememberBox = new CheckBox(TextDecoder.decode(""));
        container.getChildren().add(rememberBox);
        AnchorPane.setLeftAnchor(rememberBox, 93D);
        AnchorPane.setTopAnchor(rememberBox, 175D);
        final Hyperlink hyperlink = new Hyperlink(StringScrambler.unscramble(""));
        container.getChildren().add(hyperlink);
        AnchorPane.setRightAnchor(hyperlink, 90D);
        AnchorPane.setTopAnchor(hyperlink, 175D);
        hyperlink.setOnAction(event -> {
            event.consume();
            this.handler.insertCard(new AddressDialog(this.handler));
            this.handler.previous();
        });

        final Button button = new Button(TextDecoder.decode(""));
        loginButton = button;
        button.setPrefSize(200, 30);
        button.getStyleClass().addAll(StringScrambler.unscramble(""), TextDecoder.decode(""), StringScrambler.unscramble(""));
        container.getChildren().add(button);
        AnchorPane.setLeftAnchor(button, 150D);
        AnchorPane.setTopAnchor(button, 210D);
        button.setOnAction(event -> {
            event.consume();
            messageLabel.setText("");
            container.requestFocus();
            accountField.getStyleClass().remove(StringScrambler.unscramble(""));
            passwordField.getStyleClass().remove(TextDecoder.decode(""));
            //  Copy the entered values into the account; the password only if it was retyped.
            if (useEnteredPassword) {
                account.setName(StringUtils2.trimOrNull(passwordField.getText()));
            }
            account.setPath(StringUtils2.trimOrNull(accountField.getText()));
            account.setReadOnly(rememberBox.isSelected());
            // Validate the entries before logging in.
            final DataMap map;
            if (!CollectionUtils2.isEmpty(map = loginValidator.validate(account))) {
                // Mark the first invalid field.
                if (map.containsKey(StringScrambler.unscramble(""))) {
                    accountField.getStyleClass().add(TextDecoder.decode(""));
                    messageLabel.setText(map.getString(StringScrambler.unscramble("")));
                } else if (map.containsKey(TextDecoder.decode(""))) {
                    passwordField.getStyleClass().add(StringScrambler.unscramble(""));
                    messageLabel.setText(map.getString(TextDecoder.decode("")));
                }
                return;
            }
            // Cover the panel and log in on a background thread.
            showLoadingOverlay();
            container.getChildren().addAll(loadingOverlay, loadingIcon);

            new Thread(StringScrambler.unscramble("")) {
                @Override
                public void run() {
                    RemoteSession.login(account, useEnteredPassword,
                            (success, error) -> completeLogin(success, error));
                }
            }.start();
        });
        messageLabel = new Label();
        messageLabel.setTextFill(Color.RED);
        final HBox box = new HBox();
        box.setAlignment(Pos.CENTER);
        box.setPrefWidth(container.getPrefWidth());
        box.getChildren().add(messageLabel);
        container.getChildren().add(box);
        AnchorPane.setBottomAnchor(box, 8D);
        // Insert the account id and password, concealing a preexisting password from display.
        accountField.setText(account.getPath());
        rememberBox.setSelected(StringUtils2.isBlank(account.getPath()) || account.isReadOnly());
        passwordField.setText(account.isReadOnly() ? maskedPassword : "");
        useEnteredPassword = !account.isReadOnly();
        // Enter fires the login button.
        if (!SystemInfo.hasInstallFile()) {
            container.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
                if (event.getCode() == KeyCode.ENTER) {
                    button.fire();
                }
            });
        }
    }
}
