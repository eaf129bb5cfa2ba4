/*
 * Shows the visible accounts as clickable tiles, checks each one against its field rules, and lets
 * the user start a run once every tile passes. refreshItems builds the tiles and pendingCount,
 * updateSelection re-checks one account and recounts, and confirmButton is disabled while any tile
 * fails. Clicking a tile makes its account current and moves the owner back one step. onConfirm
 * branches on statusCode, which close and startOnline fetch from RemoteClient, to start online
 * (with or without a dialog) or to start locally through SelectPanel; both starts set busy and go
 * to step 6.
 */
package com.obveto.client;

import java.util.EnumMap;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerListPane extends AbstractLifecycle {
    private static final Logger log = LoggerFactory.getLogger(ServerListPane.class);

    private StackPane root;
    private FlowPane itemPane;
    private Button confirmButton;
    /**
     * Number of tiles whose account failed its check; confirm stays disabled while this is above
     * zero. Recounted from zero by refreshItems and updateSelection.
     */
    private int pendingCount;
    private TextFlow messageFlow;
    /**
     * Value fetched from the remote service; onConfirm branches on its range, and a failed or
     * non-200 response leaves it at 0.
     */
    public int statusCode = 0;
    /**
     * Set once a run starts so that further confirm clicks are ignored; refresh and close clear
     * it.
     */
    private boolean busy = false;

    @Override
    public Node getView() {
        return root;
    }

    @Override
    public void refresh() {
        busy = false;
    }

    @Override
    public void close() {
        // Fetches with flag false; if the call throws, the error is logged and the earlier
        // statusCode is kept.
        try {
            statusCode = fetchStatusCode(false);
        } catch (Throwable t) {
            log.error(AccountEntry.xorDecode(""), t);
        }
        // Only a value from 4 to 9 changes the confirm button text; other values leave the text as
        // it was.
        if (statusCode <= 9 && statusCode >= 4)
            confirmButton.setText(ZipUtils.xorDecode(""));
        busy = false;
    }

    /**
     * Re-checks, with checkRequirements, each tile whose text equals the account name, and
     * recounts pendingCount over all tiles: other tiles count when their flag is false, and a
     * matched tile counts when it fails. Example: with three tiles, one other tile failing and the
     * matched one now passing give pendingCount 1, so confirm stays disabled.
     */
    public void updateSelection(AccountEntry info) {
        info.setSelected(true);
        pendingCount = 0;
        for (Node n : itemPane.getChildren()) {
            if (!((ServerItem) n).getText().equals(info.getName())) {
                if (!ServerItem.isSelected((ServerItem) n))
                    ++pendingCount;
                continue;
            }
            final boolean valid = checkRequirements(info);
            ServerItem.setSelected((ServerItem) n, valid);
            if (!valid)
                ++pendingCount;
            // Both branches remove the badge graphic and remove both state classes before adding
            // one, so repeated calls never leave a tile with both classes.
            if (valid) {
                n.getStyleClass().removeAll(ZipUtils.xorDecode(""), AccountEntry.xorDecode(""));
                ((ServerItem) n).setGraphic(null);
                FieldStyler.addStyleClass(n, ZipUtils.xorDecode(""));
            } else {
                n.getStyleClass().removeAll(AccountEntry.xorDecode(""),
                        ZipUtils.xorDecode(""));
                ((ServerItem) n).setGraphic(null);
                FieldStyler.addStyleClass(n, AccountEntry.xorDecode(""));
            }
        }
        confirmButton.setDisable(pendingCount > 0);
    }

    /**
     * Builds the view once. A StackPane root holds a VBox with the header, the message, the
     * scrollable tile pane and the button bar; a step marker at the top right and a hint label at
     * the bottom center are layered on top of it.
     */
    public ServerListPane(StepListener container) {
        super(container);
        root = new StackPane();
        root.getStyleClass().add(ZipUtils.xorDecode(""));
        root.setPadding(new Insets(20));
        VBox wrapper = new VBox(15);
        wrapper.setAlignment(Pos.TOP_CENTER);
        wrapper.setPadding(new Insets(50, 0, 10, 0));
        wrapper.getStyleClass().add(AccountEntry.xorDecode(""));
        root.getChildren().add(wrapper);

        HBox headerRow = new HBox(30);
        headerRow.setAlignment(Pos.CENTER);
        wrapper.getChildren().add(headerRow);

        Label sectionLabel = new Label(ZipUtils.xorDecode(""));
        sectionLabel.getStyleClass().addAll(AccountEntry.xorDecode(""), ZipUtils.xorDecode(""));
        Text sectionMark = new Text(AccountEntry.xorDecode(""));
        sectionMark.getStyleClass().addAll(ZipUtils.xorDecode(""));
        TextFlow titleStack = new TextFlow(sectionLabel, sectionMark);
        headerRow.getChildren().add(titleStack);

        Line sep = new Line();
        // The separator's end follows the stage width minus 400, so a stage 1200 pixels wide gives
        // a line ending at x 800.
        sep.endXProperty().bind(ServiceLocator.getStage().widthProperty().subtract(400));
        sep.setStroke(Color.valueOf(AccountEntry.xorDecode("")));
        sep.setStrokeWidth(1);
        headerRow.getChildren().add(sep);

        messageFlow = new TextFlow();
        messageFlow.setTextAlignment(TextAlignment.CENTER);
        VBox.setMargin(messageFlow, new Insets(30, 0, 0, 0));
        Text messageStart = new Text(ZipUtils.xorDecode(""));
        messageStart.getStyleClass().add(AccountEntry.xorDecode(""));
        messageStart.setFill(Color.valueOf(ZipUtils.xorDecode("")));
        Text messageEnd = new Text(AccountEntry.xorDecode(""));
        messageEnd.getStyleClass().add(ZipUtils.xorDecode(""));
        messageEnd.setFill(Color.valueOf(AccountEntry.xorDecode("")));
        messageFlow.getChildren().addAll(messageStart, messageEnd);
        wrapper.getChildren().add(messageFlow);

        itemPane = new FlowPane(20, 20);
        itemPane.setPadding(new Insets(10, 80, 10, 80));
        FieldStyler.centerCells(itemPane, 154.0);
        ScrollPane scrollable = new ScrollPane(itemPane);
        scrollable.setFitToWidth(true);
        scrollable.setPannable(false);
        wrapper.getChildren().add(scrollable);
        // Only the scroll area grows, so extra height goes to the tiles and the button bar stays
        // at the bottom.
        VBox.setVgrow(scrollable, Priority.ALWAYS);
        VBox.setMargin(scrollable, new Insets(0, 0, 35, 0));

        // buildButtonBar assigns confirmButton, which close, updateSelection and refreshItems use,
        // so it has to run here.
        Node buttonRow = buildButtonBar();
        wrapper.getChildren().add(buttonRow);

        Node stepMarker = container.createNode(4, 6);
        root.getChildren().add(stepMarker);
        StackPane.setAlignment(stepMarker, Pos.TOP_RIGHT);
        StackPane.setMargin(stepMarker, new Insets(20, 20, 0, 0));

        Label hintLabel = new Label(ZipUtils.xorDecode(""));
        hintLabel.getStyleClass().add(AccountEntry.xorDecode(""));
        hintLabel.setTextFill(Color.valueOf(ZipUtils.xorDecode("")));
        hintLabel.setAlignment(Pos.CENTER);
        StackPane.setAlignment(hintLabel, Pos.BOTTOM_CENTER);
        StackPane.setMargin(hintLabel, new Insets(0, 0, 55, 0));
        root.getChildren().add(hintLabel);
    }

    private Node buildButtonBar() {
        HBox row = new HBox(20);
        row.setAlignment(Pos.CENTER_RIGHT);
        row.setPadding(new Insets(0, 20, 0, 0));

        Button backButton = new Button(ZipUtils.xorDecode(""));
        backButton.setPrefSize(80, 24);
        backButton.getStyleClass().addAll(AccountEntry.xorDecode(""), ZipUtils.xorDecode(""));
        row.getChildren().add(backButton);
        // Back resets the order service and then the owner's step sequence.
        backButton.setOnAction(e -> {
            e.consume();
            ServiceLocator.get(OrderService.class).reset();
            owner.reset();
        });

        confirmButton = new Button(AccountEntry.xorDecode(""));
        confirmButton.setPrefSize(80, 24);
        confirmButton.getStyleClass().addAll(ZipUtils.xorDecode(""), AccountEntry.xorDecode(""), ZipUtils.xorDecode(""));
        row.getChildren().add(confirmButton);
        confirmButton.setOnAction(this::onConfirm);

        return row;
    }

    private void onConfirm(ActionEvent e) {
        e.consume();
        // Ignored while a run is starting or running.
        if (busy) return;

        // The remaining count from the server decides whether to ask first, start directly or fall back to local mode
        if (statusCode == 10) {
            ConfirmDialog.getInstance().setMessage(AccountEntry.xorDecode(""));
            ConfirmDialog.getInstance().setCallback((b, m) -> startOnline());
            ConfirmDialog.getInstance().toggle();
            return;
        }

        // From 4 to 9, the online start begins with no dialog.
        if (statusCode <= 9 && statusCode >= 4) {
            startOnline();
            return;
        }

        // From 1 to 3, the number is put into the dialog message before the user confirms.
        if (statusCode <= 3 && statusCode > 0) {
            ConfirmDialog.getInstance().setMessage(ZipUtils.xorDecode("") + statusCode + AccountEntry.xorDecode(""));
            ConfirmDialog.getInstance().setCallback((b, m) -> startOnline());
            ConfirmDialog.getInstance().toggle();
            return;
        }

        // Zero or below, which also covers a failed fetch, refreshes the records and lets the user
        // pick from the account names before the local start.
        if (statusCode <= 0) {
            ServiceLocator.get(RecordPane.class).refresh();
            List<String> accountNames = ServiceLocator.get(TaskManager.class).getAccountNames();
            ClientReporter.writeLine(ZipUtils.xorDecode(""));
            ClientReporter.writeLine(AccountEntry.xorDecode(""));
            SelectPanel.getInstance().reset();
            SelectPanel.getInstance().setItems(accountNames);
            SelectPanel.getInstance().setResultCallback((b, m) -> startLocal());
            SelectPanel.getInstance().show();
        }
    }

    /**
     * Rebuilds every tile from the TaskManager accounts, keeping only visible ones, and recounts
     * pendingCount from isAvailable.
     */
    public void refreshItems() {
        ServiceLocator.get(ActionPanel.class).setEnabled(false);
        List<AccountEntry> servers = ServiceLocator.get(TaskManager.class).getAccounts();
        itemPane.getChildren().clear();
        pendingCount = 0;
        servers.stream().filter(AccountEntry::isVisible).forEach(a -> {
            ServerItem entry = new ServerItem(this, a.getName());
            entry.setServerInfo(a);
            entry.setAlignment(Pos.CENTER);
            entry.getStyleClass().addAll(ZipUtils.xorDecode(""), AccountEntry.xorDecode(""));

            // A passing tile gets the recommended or the normal class and a failing one gets the
            // fail class; the flag keeps the result for updateSelection.
            boolean valid = isAvailable(a);
            ServerItem.setSelected(entry, valid);
            entry.getStyleClass().add(valid ? (a.isRecommended() ? ZipUtils.xorDecode("") :
                    AccountEntry.xorDecode("")) : ZipUtils.xorDecode(""));
            entry.setPrefSize(145, 45);

            entry.setOnMouseClicked(e -> enterServer(a));
            entry.setOnMouseEntered(e -> entry.setCursor(Cursor.HAND));

            // Every tile gets a badge, but only failing tiles show it as their graphic;
            // updateSelection removes it again.
            Button check = new Button(null,
                    new ImageView(ImageLoader.loadImage(AccountEntry.xorDecode(""))));
            check.setPadding(new Insets(0));
            check.setBackground(Background.EMPTY);
            entry.setBadge(check);
            entry.setTextAlignment(TextAlignment.RIGHT);

            if (!valid) {
                entry.setGraphic(check);
                ++pendingCount;
            }

            // Show the full name as a tooltip when the label text gets truncated
            entry.needsLayoutProperty().addListener((o, oldVal, newVal) -> {
                final String name = entry.getText();
                // The Text found by lookup holds what the label shows. If it is not empty and
                // differs from the full name, the name was cut short, and each such layout pass
                // sets a new tooltip.
                Text txt = (Text) entry.lookup(AccountEntry.xorDecode(""));
                if (!txt.getText().isEmpty() && !name.equals(txt.getText()))
                    entry.setTooltip(new Tooltip(entry.getText()));
            });
            itemPane.getChildren().add(entry);
        });

        // With no visible accounts, the message is hidden and a centered placeholder image is
        // shown in place of the tiles.
        if (servers.stream().filter(AccountEntry::isVisible).count() == 0) {
            messageFlow.setVisible(false);
            itemPane.setAlignment(Pos.CENTER);
            Label noMatch = new Label();
            noMatch.setGraphic(ImageLoader.createImageView(ZipUtils.xorDecode("")));
            noMatch.setPadding(new Insets(35, 30, 0, 0));
            itemPane.getChildren().add(noMatch);
        } else {
            messageFlow.setVisible(true);
            itemPane.setAlignment(Pos.TOP_LEFT);
        }
        // The emptiness test uses the unfiltered list, so hidden accounts keep confirm enabled and
        // never add to pendingCount.
        confirmButton.setDisable(pendingCount > 0 || servers.isEmpty());
    }

    /**
     * Stops at the first failing field. In mode g, only keys in ErrorKeys are checked. Keys L, t,
     * a, h, x and V always pass, and any other key passes when its field is not required or when
     * validateValue accepts the value that PropertyUtil reads from the account's submission.
     */
    private boolean checkRequirements(AccountEntry client) {
        EnumMap<Keys, MarketFieldRule> fieldMap = ServiceLocator.get(TaskManager.class).fieldsFor(client);
        MarketSubmission binding = ServiceLocator.get(TaskManager.class).accountFor(client);
        boolean result = true;
        for (Keys key : fieldMap.keySet()) {
            MarketFieldRule field = fieldMap.get(key);
            if (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g && !ErrorKeys.contains(key))
                continue;
            result = switch (key) {
                case L, t, a, h, x, V -> true;
                default -> !field.isRequired() || (field.validateValue(PropertyUtil.readValue(binding, key)));
            };
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the fields in the same way as checkRequirements, but a value passes when
     * getValidationError returns null, and keys y and b have their own tests. Each field is
     * disabled when it is visited, so fields after the first failure keep their state.
     */
    private boolean isAvailable(AccountEntry client) {
        EnumMap<Keys, MarketFieldRule> fieldMap = ServiceLocator.get(TaskManager.class).fieldsFor(client);
        MarketSubmission binding = ServiceLocator.get(TaskManager.class).accountFor(client);
        boolean result = true;
        for (Keys key : fieldMap.keySet()) {
            MarketFieldRule field = fieldMap.get(key);
            field.setEnabled(false);
            if (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g && !ErrorKeys.contains(key))
                continue;
            result = switch (key) {
                // y fails only in mode g, when the field is required and its value is null or a
                // blank string; b fails in the same way for a null or empty list. Outside mode g,
                // both always pass.
                case y -> !(ServiceLocator.get(TaskManager.class).getMode() == AppMode.g && field.isRequired() &&
                        (PropertyUtil.readValue(binding, key) == null || StringUtils2.isBlank((String) PropertyUtil.readValue(binding, key))));
                case b -> !(ServiceLocator.get(TaskManager.class).getMode() == AppMode.g && field.isRequired() &&
                        (PropertyUtil.readValue(binding, key) == null || ((List<?>) PropertyUtil.readValue(binding, key)).isEmpty()));
                case L, t, a, h, x, V -> true;
                default -> !field.isRequired() || (field.getValidationError(PropertyUtil.readValue(binding, key)) == null);
            };
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the account current in TaskManager, tracks and records it, then moves the owner back
     * one step with transition mode f.
     */
    private void enterServer(AccountEntry entry) {
        ResultDialog.getInstance().setMessage(entry.getName());
        ServiceLocator.get(TaskManager.class).setEntry(entry);
        ServiceLocator.get(SessionTracker.class).track(entry);
        ClientReporter.record(ZipUtils.xorDecode(""), entry);
        owner.setTransitionMode(Messages.f);
        owner.previous();
        // A separate thread waits 500 ms and then queues the progress panel reload on the FX
        // thread; an interrupt skips the reload.
        new Thread(() -> {
            try {
                Thread.sleep(500);
                Platform.runLater(ProgressPanel.getInstance()::reloadAll);
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    /**
     * Sets localRun before reloadItems so that MarketView reloads in local mode, then goes to step
     * 6 and turns live reporting on.
     */
    private void startLocal() {
        Platform.runLater(() -> {
            // The nested runLater queues the record refresh behind the rest of this block, so it
            // runs after the step change.
            Platform.runLater(() -> ServiceLocator.get(RecordPane.class).refresh());
            busy = true;
            ServiceLocator.get(MarketView.class).localRun = true;
            ServiceLocator.get(MarketView.class).reloadItems();
            owner.goTo(6);
            ClientReporter.setLive(true);
            ClientReporter.writeLine(AccountEntry.xorDecode(""));
        });
    }

    /**
     * Fetches again with flag true. If that throws, the error is logged and no step change
     * happens; otherwise the same steps as startLocal run with localRun false.
     */
    private void startOnline() {
        try {
            statusCode = fetchStatusCode(true);
        } catch (Throwable t) {
            log.error(AccountEntry.xorDecode(""), t);
            return;
        }
        Platform.runLater(() -> {
            Platform.runLater(() -> ServiceLocator.get(RecordPane.class).refresh());
            busy = true;
            ServiceLocator.get(MarketView.class).localRun = false;
            ServiceLocator.get(MarketView.class).reloadItems();
            owner.goTo(6);
            ClientReporter.setLive(true);
            ClientReporter.writeLine(ZipUtils.xorDecode(""));
        });
    }

    /**
     * Sends the current account's user and password with the flag. The result is the response's
     * count field only when its status field is 200; a null response or any other status gives 0.
     */
    private int fetchStatusCode(boolean flag) {
        Account account = ServiceLocator.get(TaskManager.class).getAccount();
        DataMap response = RemoteClient.postFlagged(account.getUser(), account.getPassword(), flag);
        if (response == null)
            return 0;
        if (response.getInt(ZipUtils.xorDecode("")) == 200) {
            return response.getInt(AccountEntry.xorDecode(""));
        }
        return 0;
    }
}
