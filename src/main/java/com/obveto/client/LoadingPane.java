/*
 * Builds a padded, centred view holding an image and a text label, and animates the label by
 * showing its text with one to five copies of a suffix while running. play starts a background
 * daemon thread that posts a text update to the JavaFX thread every 200 ms. close clears the
 * shared volatile flag, and the thread leaves its loop at the next check.
 */
package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;

public class LoadingPane extends AbstractLifecycle {

    private StackPane rootPane;
    private Label messageLabel;
    /**
     * Written by play and close on the caller's thread and read by the animation thread on every
     * loop, so it is volatile to make the change visible there.
     */
    private volatile boolean running = false;

    public LoadingPane(StepListener controller) {
        super(controller);

        this.rootPane = new StackPane();
        this.rootPane.getStyleClass().add(HttpUtil.decodeText(""));
        this.rootPane.setPadding(new Insets(15));

        StackPane stackPane = new StackPane();
        stackPane.setAlignment(Pos.CENTER);
        stackPane.getStyleClass().add(ProgressDialog2.decodeText(""));
        this.rootPane.getChildren().add(stackPane);

        AnchorPane bubblePane = new AnchorPane();
        bubblePane.setMaxSize(260, 170);
        stackPane.getChildren().add(bubblePane);

        ImageView imageView = ImageLoader.createImageView(HttpUtil.decodeText(""));
        // The image sits 53 px from the left and the label 140 px from the top inside the 260 by
        // 170 bubble box.
        AnchorPane.setLeftAnchor(imageView, 53.0);

        this.messageLabel = new Label(ProgressDialog2.decodeText(""));
        this.messageLabel.setAlignment(Pos.CENTER_LEFT);
        this.messageLabel.getStyleClass().add(HttpUtil.decodeText(""));
        AnchorPane.setTopAnchor(this.messageLabel, 140.0);

        bubblePane.getChildren().addAll(imageView, this.messageLabel);
    }

    @Override
    public Node getView() {
        return this.rootPane;
    }

    public void play() {
        startAnimation();
    }

    /** Closing the page stops the animation that play() started. */
    @Override
    public void close() {
        running = false;
    }

    private void startAnimation() {
        // While a thread is already running, a second play returns here and starts no second
        // thread.
        if (running) {
            return;
        }
        running = true;

        Thread thread = new Thread() {

            // Counts the updates that have run, which sets how many suffix copies the next update
            // shows.
            private int tick = 0;

            @Override
            public void run() {
                this.tick = 0;
                while (running) {
                    // Label changes must happen on the JavaFX thread, so the worker only posts the
                    // update with runLater and never touches the label itself.
                    Platform.runLater(() -> {
                        // tick % 5 + 1 cycles the copy count from 1 to 5: tick 0 gives one copy,
                        // tick 4 gives five, and tick 5 wraps back to one.
                        messageLabel.setText(
                                SegmentedDownloader.decodeString("") + StringUtils2.repeat(ConnectionSettings.xorScramble(""), this.tick % 5 + 1));
                        this.tick++;
                    });

                    ThreadUtil.sleepQuietly(200);
                }
            }
        };

        // As a daemon, the thread does not keep the JVM alive if the application exits while the
        // animation runs.
        thread.setDaemon(true);
        thread.start();
    }
}
