/*
 * A BasePane that lays a white backdrop and a ProgressIndicator over its content the first time
 * setProgress is called. clearInputs takes them off again and resets progress to 0. While progress
 * is strictly between 0 and 1, or indeterminate (negative), close clicks and hide requests on a
 * showing overlay are ignored. At exactly 0 or 1 they pass through to BasePane.
 */
package com.obveto.client;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public final class ProgressOverlay extends BasePane {
    /**
     * 进度
     */
    private ProgressIndicator progressIndicator;
    private Rectangle backdrop;

    private void initLayout() {
        // Starts at 0, which counts as idle, so a fresh overlay can be closed.
        progressIndicator = new ProgressIndicator(0);
        progressIndicator.setPrefSize(80.0, 80.0);
        AnchorPane.setLeftAnchor(progressIndicator, 160.0);
        AnchorPane.setTopAnchor(progressIndicator, 120.0);

        backdrop = new Rectangle(340.0, 235.0);
        backdrop.setFill(Color.WHITE);
        AnchorPane.setTopAnchor(backdrop, 55.0);
        AnchorPane.setLeftAnchor(backdrop, 30.0);
    }

    public ProgressOverlay() {
        // 初始化组件布局
        initLayout();
    }

    @Override
    public void onCloseClicked(MouseEvent event) {
        // Exact comparisons apply here. A value of 0.5 or the indeterminate -1 blocks the close,
        // while 1.0 set at completion lets it through.
        if (progressIndicator.getProgress() == 1.0 || progressIndicator.getProgress() == 0.0) {
            super.onCloseClicked(event);
        }
    }

    @Override
    public void clearInputs() {
        super.clearInputs();
        pane.getChildren().removeAll(backdrop, progressIndicator);
        progressIndicator.setProgress(0.0);
    }

    public void setProgress(double progress) {
        // Guards against adding the nodes twice on repeated updates, since JavaFX rejects
        // duplicate children.
        if (!pane.getChildren().contains(backdrop)) {
            pane.getChildren().addAll(backdrop, progressIndicator);
        }
        progressIndicator.setProgress(progress);
    }

    /**
     * 隐藏窗体；进度进行中时不隐藏
     */
    @Override
    public void hideOverlay() {
        // The progress guard only applies while the overlay is showing; a hidden overlay is always
        // passed on.
        if (isShowing()) {
            if (progressIndicator.getProgress() == 1.0 || progressIndicator.getProgress() == 0.0) {
                super.hideOverlay();
            }
        } else {
            super.hideOverlay();
        }
    }
}
