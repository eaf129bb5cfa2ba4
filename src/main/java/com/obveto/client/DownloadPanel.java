package com.obveto.client;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

/**
 * The update screen MainApp shows when ResourceUpdater finds a newer client: it downloads the update,
 * shows the download's progress, and restarts through ResourceUpdater.restart when done.
 */
public class DownloadPanel implements ResultListener {

    private static final Logger logger = Logger.getLogger(DownloadPanel.class);

    private final VBox root = new VBox(12);
    private final Label titleLabel = new Label(LabelCodec.decode(""));
    private final Label fileLabel = new Label();
    private final ProgressBar progressBar = new ProgressBar(ProgressBar.INDETERMINATE_PROGRESS);
    private final Label messageLabel = new Label();
    private final Button closeButton = new Button(LabelCodec.decode(""));

    public DownloadPanel() {
        root.setAlignment(Pos.CENTER);
        root.setPadding(new Insets(30));
        root.setPrefSize(420, 220);
        progressBar.setPrefWidth(360);
        closeButton.setVisible(false);
        closeButton.setOnAction(e -> ServiceLocator.getStage().close());
        root.getChildren().addAll(titleLabel, fileLabel, progressBar, messageLabel, closeButton);
    }

    public Parent getNode() {
        return root;
    }

    /** Shows the panel as the window's content and starts the update's download. */
    public void show() {
        ServiceLocator.showScreen(root, LabelCodec.decode(""));
        ResourceUpdater.checkUpdate(this);
    }

    @Override
    public void onEvent(TimingStats stats) {
        Platform.runLater(() -> {
            long total = stats.getTotalBytes();
            progressBar.setProgress(total > 0 ? (double) stats.getDownloadedBytes() / total : ProgressBar.INDETERMINATE_PROGRESS);
            fileLabel.setText(stats.getFileName());
            messageLabel.setText(stats.getSpeed() + LabelCodec.decode(""));
        });
    }

    @Override
    public void onText(String text) {
        Platform.runLater(() -> {
            messageLabel.setText(text);
            closeButton.setVisible(true);
        });
    }

    @Override
    public void onDone() {
        Platform.runLater(() -> {
            progressBar.setProgress(1);
            try {
                ResourceUpdater.restart();
            } catch (Exception e) {
                logger.info(TextCodec.decode(""), e);
                ServiceLocator.getStage().close();
            }
        });
    }
}
