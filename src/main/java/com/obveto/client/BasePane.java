package com.obveto.client;

import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;

/**
 * A dialog on {@link FloatingDialog} with the fields and hooks its subclasses use -- AuthView: content,
 * setContentOffset, setClosable, close; ConfirmDialog: build, container, hide, resetState, notifyClosed;
 * PasswordChangePanel: buildUi, pane, setCardOffset, hideOverlay, clearInputs, focusCancel.
 * Also a string helper: decode returns its argument unchanged.
 */
public abstract class BasePane extends FloatingDialog {

    public static String decode(String text) { return text; }

    /** Asks a question in the {@link ConfirmDialog}; the callback gets true once the user confirms. */
    public static void confirm(String message, String title, java.util.function.Consumer<Boolean> callback) {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        dialog.getDialogStage().setTitle(title);
        dialog.setMessage(message);
        dialog.setCallback((confirmed, text) -> callback.accept(confirmed));
        dialog.open();
    }

    /** The dialog's content pane (FloatingDialog's root); the four fields hold the same pane. */
    public AnchorPane content, container, pane, contentPane;

    private Node closeLabel;

    public BasePane() {
        super();
    }

    public BasePane(double innerWidth, double innerHeight) {
        super(innerWidth, innerHeight);
    }

    @Override
    protected void rootCreated() {
        content = container = pane = contentPane = root;
        closeLabel = root.getChildren().get(0);
    }

    @Override
    public void buildContent() {
        build();
    }

    /** Builds the dialog's content (ConfirmDialog overrides it); by default {@link #buildUi()}. */
    public void build() {
        buildUi();
    }

    /** Builds the dialog's content (PasswordChangePanel overrides it). */
    public void buildUi() {
    }

    /** The line under the dialog's title, at the given distance from its top. */
    public void setContentOffset(double top) {
        addSeparator(top);
    }

    public void setCardOffset(double top) {
        addSeparator(top);
    }

    /** Whether the close mark in the corner closes the dialog (off while a request runs). */
    public void setClosable(boolean closable) {
        closeLabel.setDisable(!closable);
    }

    /** Closes the dialog when it is showing (its onHide and onClosed run). */
    public void close() {
        if (isShowing()) {
            toggle();
        }
    }

    public void hideOverlay() {
        close();
    }

    /** Closes the window only; ConfirmDialog runs resetState and notifyClosed after it, as toggle does. */
    public void hide() {
        getDialogStage().close();
    }

    public void resetState() {
        onHide();
    }

    public void notifyClosed() {
        onClosed();
    }

    @Override
    public void onHide() {
        clearInputs();
    }

    /** Runs when the dialog hides (PasswordChangePanel clears its inputs). */
    public void clearInputs() {
    }

    @Override
    public void onShow() {
        focusCancel();
    }

    /** Runs when the dialog shows (PasswordChangePanel focuses its cancel button). */
    public void focusCancel() {
    }

    /** Shows a message with its title in the message dialog (MessagePanel). */
    public static void showMessage(String title, String message) {
        MessagePanel panel = MessagePanel.getInstance();
        panel.setTitle(title);
        panel.setMessage(message, null);
        if (!panel.isShowing()) {
            panel.toggle();
        }
    }
}
