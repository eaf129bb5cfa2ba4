/*
 * Asks the user for a verification code, optionally beside an image, through one shared dialog. A
 * worker thread calls getVerifyCode, which blocks in prompt. prompt waits on LOCK until no other
 * prompt holds the dialog, then fills the controls on the FX thread. It then waits on the dialog's
 * own monitor until the confirm handler hides the dialog and notifies it. Both getInstance and
 * prompt block until the FX thread acts, so calling either on the FX thread would stall the very
 * thread they wait for.
 */
package com.obveto.client;

import com.obveto.submit.core.helper.VerifyCodeable;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

public class VerifyCodeDialog extends FloatingDialog implements VerifyCodeable {

    private ImageView imageView;
    /**
     * Per-thread title, visible to child threads. setPendingTitle must run on the prompting thread
     * before prompt reads it.
     */
    private InheritableThreadLocal<String> pendingTitle = new InheritableThreadLocal<>();
    private static final Object LOCK = new Object();
    private TextField codeField;
    private Label hintLabel;
    private Label titleLabel;
    private static VerifyCodeDialog instance;
    /**
     * Guarded by LOCK; true while no prompt owns the dialog.
     */
    private static volatile boolean dialogFree = true;

    @Override
    public void onShow() {
        codeField.clear();
    }

    public void clearPendingTitle() {
        pendingTitle.remove();
    }

    /**
     * Prompts user to input verify code in dialog
     *
     * @param hint Hint
     * @param img  Image
     * @return Verify code
     */
    private String prompt(final String hint, final Image img) {
        // Serializes prompts so only one caller fills and waits on the dialog at a time; the
        // others loop until the flag frees.
        synchronized (LOCK) {
            while (!dialogFree) {
                ThreadUtil.waitOn(LOCK);
            }
            dialogFree = false;
        }

        String text;
        synchronized (this) {
            try {
                // Read on the calling thread because the value is thread-local; inside runLater
                // the FX thread would see its own, different value.
                final String title = pendingTitle.get();
                Platform.runLater(() -> {
                    titleLabel.setText(title);
                    hintLabel.setText(hint);
                    imageView.setImage(img);
                    // With no image, the code field moves right from 50 to 80.
                    AnchorPane.setLeftAnchor(codeField, img == null ? 80.0 : 50.0);
                    toggle();
                });
                // Waiting releases this monitor, so the confirm handler can enter it and notify.
                ThreadUtil.waitOn(this);
                text = codeField.getText().trim();
            } finally {
                synchronized (LOCK) {
                    dialogFree = true;
                    LOCK.notifyAll();
                }
            }
        }

        return text;
    }

    @Override
    public void buildContent() {
        // Drops the first child placed by the base dialog before adding this layout.
        root.getChildren().remove(0);
        titleLabel = new Label();
        titleLabel.getStyleClass().addAll(ClientConfig.unscramble(""), XmlUtils.decode(""));
        root.getChildren().add(titleLabel);
        AnchorPane.setLeftAnchor(titleLabel, 165.0);
        AnchorPane.setTopAnchor(titleLabel, 25.0);
        hintLabel = new Label();
        hintLabel.getStyleClass().add(ClientConfig.unscramble(""));
        root.getChildren().add(hintLabel);
        AnchorPane.setLeftAnchor(hintLabel, 50.0);
        AnchorPane.setTopAnchor(hintLabel, 75.0);
        codeField = new TextField();
        FieldStyler.apply(codeField);
        codeField.setPrefHeight(25);
        root.getChildren().add(codeField);
        AnchorPane.setLeftAnchor(codeField, 50.0);
        AnchorPane.setTopAnchor(codeField, 100.0);
        imageView = new ImageView();
        imageView.setFitHeight(55);
        imageView.setFitWidth(155);
        root.getChildren().add(imageView);
        AnchorPane.setLeftAnchor(imageView, 245.0);
        AnchorPane.setTopAnchor(imageView, 75.0);
        Line line = new Line();
        root.getChildren().add(line);
        line.setStartX(2);
        line.setEndX(408);
        try {
            line.setStroke(Color.web(XmlUtils.decode("")));
        } catch (IllegalArgumentException hiddenColour) {
            // the colour is a hidden string: the line keeps its default stroke
        }
        AnchorPane.setTopAnchor(line, 230.0);
        Button confirm = new Button(ClientConfig.unscramble(""));
        confirm.setDefaultButton(true);
        confirm.getStyleClass().addAll(XmlUtils.decode(""), ClientConfig.unscramble(""), XmlUtils.decode(""));
        confirm.setPrefSize(130, 25);
        root.getChildren().add(confirm);
        AnchorPane.setLeftAnchor(confirm, 140.0);
        AnchorPane.setTopAnchor(confirm, 150.0);
        // Blank input is ignored, so the dialog stays open and the prompting thread keeps waiting.
        confirm.setOnAction(event -> {
            synchronized (VerifyCodeDialog.this) {
                event.consume();
                if (StringUtils2.isBlank(codeField.getText())) {
                    return;
                }
                toggle();
                VerifyCodeDialog.this.notifyAll();
            }
        });

        addSeparator(50.0);
    }

    @Override
    public String getVerifyCode(String imgPath) {
        return prompt(ClientConfig.unscramble(""), ImageLoader.loadFileImage(imgPath));
    }

    public void setPendingTitle(String title) {
        pendingTitle.set(title);
    }

    /**
     * Empty on purpose: closing does nothing, so only a non-blank confirm releases a waiting
     * prompt.
     */
    @Override
    public void onCloseClicked(MouseEvent event) {

    }

    private VerifyCodeDialog() {
        super(420, 190);
    }

    public static synchronized VerifyCodeDialog getInstance() {
        if (instance != null) {
            return instance;
        }
        // The caller holds LOCK until waitOn releases it, so the FX thread's notify cannot arrive
        // before the wait begins.
        synchronized (LOCK) {
            Platform.runLater(() -> {
                instance = new VerifyCodeDialog();
                synchronized (LOCK) {
                    LOCK.notifyAll();
                }
            });
            ThreadUtil.waitOn(LOCK);
        }

        return instance;
    }

    @Override
    public String getVerifyCode() {
        return prompt(XmlUtils.decode(""), null);
    }
}
