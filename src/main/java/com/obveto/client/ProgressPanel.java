package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

/**
 * The progress of the profile's submissions on ActionPanel's page: a
 * header with how many are done, and a body with each market's row (its name, a bar and the state's words),
 * redrawn every second while the work runs.
 */
public class ProgressPanel {

    private static ProgressPanel instance;

    public static synchronized ProgressPanel getInstance() {
        if (instance == null) {
            instance = new ProgressPanel();
        }
        return instance;
    }

    private final Label header = new Label();
    private final VBox rows = new VBox(8);
    private final ScrollPane body = new ScrollPane(rows);
    private List<MarketSubmission> items = new ArrayList<>();
    private Timeline timer;

    private ProgressPanel() {
        header.getStyleClass().add(ColorNames.decode(""));
        rows.setPadding(new Insets(10, 20, 10, 20));
        body.setFitToWidth(true);
    }

    public Node getHeader() {
        return header;
    }

    public Node getBody() {
        return body;
    }

    /** Whether the work can start: a profile is open and the user has an account on a market; else says why. */
    public boolean prepare() {
        TaskManager state = ServiceLocator.get(TaskManager.class);
        if (state.getAccount() != null && state.getAccounts().stream().anyMatch(AccountEntry::isVisible)) {
            return true;
        }
        state.showToast(ColorNames.decode(""));
        return false;
    }

    /** Follows these submissions. */
    public void bind(List<MarketSubmission> snapshot) {
        this.items = snapshot;
        update();
    }

    /** Redraws every second until no submission is moving any more. */
    public void start() {
        if (timer == null) {
            timer = new Timeline(new KeyFrame(Duration.seconds(1), e -> update()));
            timer.setCycleCount(Timeline.INDEFINITE);
        }
        timer.play();
    }

    /** Follows the home tab's submissions again. */
    public void reloadAll() {
        bind(ServiceLocator.get(TaskManager.class).getSnapshot());
    }

    public void update() {
        rows.getChildren().clear();
        int done = 0;
        boolean moving = false;
        for (MarketSubmission item : items) {
            double progress = progressOf(item.getStatus());
            if (progress >= 1) {
                ++done;
            }
            moving |= item.getStatus() == 20 || (item.getStatus() >= 10 && item.getStatus() <= 16);
            ProgressBar bar = new ProgressBar(progress);
            bar.setPrefWidth(160);
            Label name = new Label(item.getName());
            name.setPrefWidth(160);
            HBox row = new HBox(15, name, bar, new Label(item.getText() == null ? "" : item.getText()));
            row.setAlignment(Pos.CENTER_LEFT);
            rows.getChildren().add(row);
        }
        header.setText(ColorNames.decode("") + done + ColorNames.decode("") + items.size());
        if (!moving && timer != null) {
            timer.stop();
        }
    }

    /** How far a submission in this state has come (the steps as ProgressCell shows them). */
    static double progressOf(int status) {
        if (status >= 1 && status <= 4) {
            return 1;
        }
        if (status == 10 || status == 18) {
            return 0.125;
        }
        if (status >= 11 && status <= 16) {
            return (status - 10) * 0.125 + 0.125;
        }
        return 0;
    }
}
