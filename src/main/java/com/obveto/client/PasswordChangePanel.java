/*
 * A BasePane form with three password fields. Its confirm button trims their text into a DataMap
 * and checks it with ClientSession.passwordMatchValidator. When the errors map comes back empty, a
 * white rectangle and a logo are laid over the form and SyncClient.changePassword runs on a new
 * thread. The callback goes through deliverResult to showResult, which returns to the JavaFX
 * thread with Platform.runLater; on success the session is saved again and a lazily built confirm
 * view replaces the logo. Its submit button hides the overlay and calls ResourceUpdater.restart.
 * The field and button members are null until buildUi runs, so clearInputs and focusCancel depend
 * on it.
 */
package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class PasswordChangePanel extends BasePane {
    private static final org.apache.log4j.Logger log =
            org.apache.log4j.Logger.getLogger(PasswordChangePanel.class);

    private PasswordField currentPasswordField;
    private PasswordField newPasswordField;
    private PasswordField confirmPasswordField;
    private Label errorLabel;
    private Label hintLabel;
    private Button cancelButton;


    /**
     * Resets the form: empties the fields, drops the error style classes and clears the message.
     * Focus moves to the hint label so that no field looks active. Any confirm-view nodes are
     * taken off the pane so the next use starts with the plain form.
     */
    @Override
    public void clearInputs() {
        currentPasswordField.clear();
        newPasswordField.clear();
        confirmPasswordField.clear();
        currentPasswordField.getStyleClass().remove(Messages.get(""));
        newPasswordField.getStyleClass().remove(DateWindow.unscramble(""));
        confirmPasswordField.getStyleClass().remove(Messages.get(""));
        errorLabel.setText("");
        hintLabel.requestFocus();
        pane.getChildren().removeAll(logoView, titleLabel, divider, submitButton, panelBackground);
    }

    /**
     * Created once per panel and reused for every confirm click.
     */
    private Validator<DataMap> credentialsValidator = ClientSession.passwordMatchValidator();

    private Rectangle panelBackground;
    private ImageView logoView;
    private Label titleLabel;
    private Line divider;
    private Button submitButton;

    /**
     * Creates the confirm-view nodes once and keeps them in fields. It only builds them; the
     * confirm handler and showResult add them to the pane.
     */
    private void buildConfirmView() {
        // Do not rebuild the view if it has been built already
        if (logoView != null) {
            return;
        }
        // Build up the view
        logoView = ImageLoader.createImageView(DateWindow.unscramble(""));
        AnchorPane.setLeftAnchor(logoView, 130.0);
        AnchorPane.setTopAnchor(logoView, 130.0);

        // Anchored at top 70, the 400 by 210 rectangle spans y 70 to 280 of the 290-high pane.
        // That covers the three fields, the error label and the buttons, which start at y 239 and
        // end at 267.
        panelBackground = new Rectangle(400, 210);
        panelBackground.setFill(Color.WHITE);
        AnchorPane.setTopAnchor(panelBackground, 70.0);
        AnchorPane.setLeftAnchor(panelBackground, 0.0);

        titleLabel = new Label(Messages.get(""));
        titleLabel.getStyleClass().add(DateWindow.unscramble(""));
        titleLabel.setAlignment(Pos.CENTER);
        titleLabel.setPrefWidth(400.0);
        AnchorPane.setTopAnchor(titleLabel, 118.0);

        divider = new Line();
        divider.setStartX(2.0);
        divider.setEndX(405.0);
        divider.setStroke(Color.web(Messages.get("")));
        AnchorPane.setTopAnchor(divider, 224.0);

        submitButton = new Button(DateWindow.unscramble(""));
        submitButton.setPrefSize(128.0, 28.0);
        submitButton.getStyleClass().addAll(Messages.get(""), DateWindow.unscramble(""), Messages.get(""));
        // As the default button it fires on Enter once it is on the pane.
        submitButton.setDefaultButton(true);
        AnchorPane.setLeftAnchor(submitButton, 133.0);
        AnchorPane.setTopAnchor(submitButton, 240.0);
        // Hides the overlay first and then restarts. Any exception from either call is only logged
        // at info level, and the view stays as it is.
        submitButton.setOnAction(event -> {
            try {
                hideOverlay();
                ResourceUpdater.restart();
            } catch (Exception e) {
                log.info(DateWindow.unscramble(""), e);
            }
        });
    }

    /**
     * Initializes the user interface panelLayout
     */
    @Override
    public void buildUi() {
        hintLabel = new Label(DateWindow.unscramble(""));
        hintLabel.getStyleClass().addAll(Messages.get(""), DateWindow.unscramble(""));
        pane.getChildren().add(hintLabel);
        AnchorPane.setLeftAnchor(hintLabel, 158.0);
        AnchorPane.setTopAnchor(hintLabel, 27.0);

        // Current password
        currentPasswordField = new PasswordField();
        FieldStyler.apply(currentPasswordField);
        currentPasswordField.setPrefSize(205.0, 25.0);
        currentPasswordField.setPromptText(Messages.get(""));
        pane.getChildren().add(currentPasswordField);
        AnchorPane.setLeftAnchor(currentPasswordField, 89.0);
        AnchorPane.setTopAnchor(currentPasswordField, 86.0);

        // Password
        newPasswordField = new PasswordField();
        FieldStyler.apply(newPasswordField);
        newPasswordField.setPrefSize(205.0, 25.0);
        newPasswordField.setPromptText(DateWindow.unscramble(""));
        pane.getChildren().add(newPasswordField);
        AnchorPane.setLeftAnchor(newPasswordField, 89.0);
        AnchorPane.setTopAnchor(newPasswordField, 122.0);

        // Confirm password
        confirmPasswordField = new PasswordField();
        FieldStyler.apply(confirmPasswordField);
        confirmPasswordField.setPrefSize(205.0, 25.0);
        confirmPasswordField.setPromptText(Messages.get(""));
        pane.getChildren().add(confirmPasswordField);
        AnchorPane.setLeftAnchor(confirmPasswordField, 89.0);
        AnchorPane.setTopAnchor(confirmPasswordField, 155.0);

        // Error label
        errorLabel = new Label();
        errorLabel.setTextFill(Color.RED);
        pane.getChildren().add(errorLabel);
        AnchorPane.setLeftAnchor(errorLabel, 89.0);
        AnchorPane.setTopAnchor(errorLabel, 190.0);

        setCardOffset(66.0);

        // Confirm button
        final Button confirmButton = new Button(DateWindow.unscramble(""));
        confirmButton.getStyleClass().addAll(Messages.get(""), DateWindow.unscramble(""), Messages.get(""));
        confirmButton.setPrefSize(128.0, 28.0);
        pane.getChildren().add(confirmButton);
        AnchorPane.setLeftAnchor(confirmButton, 55.0);
        AnchorPane.setTopAnchor(confirmButton, 239.0);
        confirmButton.setOnAction(event -> {
            // Consumed so the action is not dispatched further.
            event.consume();
            // Clears the error styles and message from a previous attempt before validating again,
            // so only the current failure stays marked.
            currentPasswordField.getStyleClass().remove(DateWindow.unscramble(""));
            newPasswordField.getStyleClass().remove(Messages.get(""));
            confirmPasswordField.getStyleClass().remove(DateWindow.unscramble(""));
            errorLabel.setText("");
            final DataMap form = new DataMap();
            // Values are trimmed, so surrounding spaces never count toward the 6-character
            // minimum. For example, " abc12 " becomes "abc12" and fails it.
            form.put(Messages.get(""), currentPasswordField.getText().trim());
            form.put(DateWindow.unscramble(""), newPasswordField.getText().trim());
            form.put(Messages.get(""), confirmPasswordField.getText().trim());
            DataMap errors = credentialsValidator.validate(form);
            if (CollectionUtils2.isEmptyMap(errors)) {
                buildConfirmView();
                // Added after the form's nodes, so they are drawn on top and cover the form while
                // the request is in flight.
                pane.getChildren().addAll(panelBackground, logoView);
                // The request runs off the JavaFX thread so the UI stays responsive. Whatever
                // thread the callback arrives on, showResult hands the UI work back through
                // Platform.runLater.
                new Thread() {
                    @Override
                    public void run() {
                        SyncClient.changePassword(form.getString(Strings.get("")), form.getString(FileUtils2.decodeString("")), (success, message) -> deliverResult(PasswordChangePanel.this, success, message));
                    }
                }.start();
            } else if (errors.containsKey(DateWindow.unscramble(""))) {
                currentPasswordField.getStyleClass().add(Messages.get(""));
                errorLabel.setText(errors.getString(DateWindow.unscramble("")));
            } else if (errors.containsKey(Messages.get(""))) {
                newPasswordField.getStyleClass().add(DateWindow.unscramble(""));
                errorLabel.setText(errors.getString(Messages.get("")));
            }
        });

        // Cancel button
        cancelButton = new Button(DateWindow.unscramble(""));
        cancelButton.setPrefSize(92.0, 28.0);
        cancelButton.getStyleClass().addAll(Messages.get(""), DateWindow.unscramble(""));
        pane.getChildren().add(cancelButton);
        AnchorPane.setLeftAnchor(cancelButton, 235.0);
        AnchorPane.setTopAnchor(cancelButton, 239.0);
        cancelButton.setOnAction(event -> hideOverlay());
    }

    /**
     * Receives the outcome of the change request. All UI changes are wrapped in Platform.runLater
     * because JavaFX nodes must be touched on the application thread.
     */
    private void showResult(boolean success, String message) {
        Platform.runLater(() -> {
            if (success) {
                ConfigEntry config = SessionStore.loadSession();
                try {
                    // If saving fails, the overlay is removed and a message shown, and the early
                    // return keeps the confirm view from appearing.
                    SessionStore.saveSession(config, "");
                } catch (Exception e) {
                    pane.getChildren().removeAll(logoView, panelBackground);
                    errorLabel.setText(Messages.get(""));
                    log.info(e.getMessage(), e);
                    return;
                }
                // Only the logo is removed. The white rectangle stays as the backdrop for the
                // title, divider and submit button, and focus moves to submit so Enter confirms.
                pane.getChildren().remove(logoView);
                pane.getChildren().addAll(titleLabel, divider, submitButton);
                submitButton.requestFocus();
            } else {
                pane.getChildren().removeAll(logoView, panelBackground);
                errorLabel.setText(message);
            }
        });
    }

    public PasswordChangePanel() {
        // The 400 by 290 size matches the rectangle width and the layout anchors used in buildUi.
        super(400.0, 290.0);
    }

    @Override
    public void focusCancel() {
        // Throws NullPointerException if buildUi has not run yet, because cancelButton is created
        // there.
        cancelButton.requestFocus();
    }

    /**
     * Static entry point for the change callback. It only forwards to the panel's showResult,
     * which does the thread switch.
     */
    public static void deliverResult(PasswordChangePanel panel, boolean success, String message) {
        panel.showResult(success, message);
    }
}
