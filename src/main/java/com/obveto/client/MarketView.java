/*
 * Shows the TaskManager's MarketSubmission items in a four-column table with a toolbar holding a
 * status label and submit and clear buttons. reloadItems loads the table, sets the initial counts,
 * disables both buttons and installs a progress listener that recounts item statuses and
 * re-enables the buttons on the JavaFX thread. It also starts a background thread that fetches an
 * average duration, which updateEstimate turns into a time estimate shown in a StatusPane.
 * addItem, deleteItem and updateItemState pass changes to the TaskManager from ServiceLocator.
 */
package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class MarketView extends AbstractLifecycle {

    private StackPane root = new StackPane();

    private TableView<MarketSubmission> table;

    /**
     * Enabled and disabled by the submit handler, reloadItems, the progress listener and
     * updateItemState.
     */
    private Button submitButton, clearButton;

    /**
     * Created lazily on the JavaFX thread the first time an estimate is shown.
     */
    private StatusPane estimatePane;

    private static final String title = ColorNames.decode("");

    public boolean localRun;

    private Label statusLabel;

    /**
     * Each column reads its value from a property of the row's MarketSubmission; the action column
     * receives the whole item through itemProperty so its cell can act on it.
     */
    private void buildTable() {
        table = new TableView<>();
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        // A fixed height gives every row 60 pixels regardless of its content.
        table.setFixedCellSize(60D);
        TableColumn<MarketSubmission, String> nameColumn;
        {
            nameColumn = new TableColumn<>(MarketFactory.decodeText(""));
            nameColumn.setCellFactory(NameCellFactory.create());
            nameColumn.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, String> param) -> new SimpleStringProperty(param.getValue().getName()));
        }
        TableColumn<MarketSubmission, Number> progressColumn = new TableColumn<>(ColorNames.decode(""));
        {
            progressColumn.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, Number> param) -> param.getValue().statusProperty());
            progressColumn.setCellFactory(ProgressCell.cellFactory());
        }
        TableColumn<MarketSubmission, String> statusColumn = null;
        {
            statusColumn = new TableColumn<>(MarketFactory.decodeText(""));
            statusColumn.setCellValueFactory(param -> param.getValue().statusTextProperty());
            statusColumn.setCellFactory(ItemTextTableCell.cellFactory());
        }
        TableColumn<MarketSubmission, MarketSubmission> actionColumn;
        {
            actionColumn = new TableColumn<>();
            actionColumn.setCellFactory(ActionButtonCell.cellFactory());
            // Under the constrained resize policy this column stays between 140 and 150 pixels and
            // the other three share the remaining width.
            actionColumn.setMinWidth(140D);
            actionColumn.setMaxWidth(150D);
            actionColumn.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, MarketSubmission> param) -> param.getValue().itemProperty());
        }
        table.getColumns().addAll(Arrays.asList(nameColumn, progressColumn, statusColumn, actionColumn));
        FieldStyler.setSortable(table, false);
        FieldStyler.setReorderable(table, false);
    }

    /**
     * Lays out label, spacer, submit and clear left to right and appends the row to parent below
     * whatever it already holds.
     */
    private void buildToolbar(VBox parent) {
        HBox hbox = new HBox(20D);
        hbox.setAlignment(Pos.CENTER_RIGHT);
        statusLabel = new Label(ColorNames.decode(""));
        statusLabel.getStyleClass().addAll(MarketFactory.decodeText(""));
        hbox.getChildren().add(statusLabel);

        Pane leftContainer = new Pane();
        hbox.getChildren().add(leftContainer);
        // The empty pane takes all spare width, pushing both buttons to the right edge.
        HBox.setHgrow(leftContainer, Priority.ALWAYS);
        submitButton = new Button(ColorNames.decode(""));
        submitButton.setPrefSize(100D, 25D);
        submitButton.getStyleClass().addAll(MarketFactory.decodeText(""), ColorNames.decode(""), MarketFactory.decodeText(""));
        submitButton.setOnAction((ActionEvent event) -> {
            event.consume();
            TaskManager s = ServiceLocator.get(TaskManager.class);
            // Both buttons are disabled before submit() so a second click cannot resubmit; the
            // progress listener turns them back on. The event is recorded even when nothing was
            // submittable.
            if (s.hasSubmittable()) {
                clearButton.setDisable(true);
                submitButton.setDisable(true);
                ServiceLocator.get(TaskManager.class).submit();
            }
            ClientReporter.recordEvent(MarketFactory.decodeText(""));
        });
        hbox.getChildren().add(submitButton);
        clearButton = new Button(ColorNames.decode(""));
        clearButton.setPrefSize(100D, 25D);
        clearButton.getStyleClass().addAll(MarketFactory.decodeText(""), ColorNames.decode(""), MarketFactory.decodeText(""));
        clearButton.setOnAction((ActionEvent event) -> {
            event.consume();
            // Items are cleared before owner.reset() so the next time the view is reloaded it
            // starts empty.
            ServiceLocator.get(TaskManager.class).clearItems();
            owner.setTransitionMode(Messages.HOME);
            owner.reset();
            ClientReporter.recordEvent(ColorNames.decode(""));
        });
        hbox.getChildren().add(clearButton);
        parent.getChildren().add(hbox);
    }

    public MarketView(StepListener owner) {
        super(owner);
        root.getStyleClass().add(ColorNames.decode(""));
        root.setPadding(new Insets(20));
        VBox vbox = new VBox(30D);
        vbox.setPadding(new Insets(50, 20, 20, 20));
        vbox.getStyleClass().add(MarketFactory.decodeText(""));
        root.getChildren().add(vbox);
        // The table is built before the toolbar so it sits above it, and it takes all the vertical
        // space the toolbar leaves.
        buildTable();
        vbox.getChildren().add(table);
        VBox.setVgrow(table, Priority.ALWAYS);
        buildToolbar(vbox);
        Node stepMarker = owner.createNode(5, 6);
        root.getChildren().add(stepMarker);
        StackPane.setAlignment(stepMarker, Pos.TOP_RIGHT);
        StackPane.setMargin(stepMarker, new Insets(20, 20, 0, 0));
    }

    /**
     * Lets the background thread in reloadItems reach the private updateEstimate.
     */
    public static void applyAverageDuration(final MarketView view, final long averageMillis) {
        view.updateEstimate(averageMillis);
    }

    /**
     * Values below 1 ms are ignored, so no estimate pane appears without a usable average. hours
     * is pending × averageMillis ÷ 3,600,000, floored at 0.1: 3 queued items at 1,200,000 ms give
     * 1.0, while 1 item at 60,000 ms gives about 0.017 and shows as 0.1. Counting runs on the
     * calling thread; only the pane work goes to the JavaFX thread.
     */
    private void updateEstimate(long averageMillis) {
        if (averageMillis < 1L)
            return;
        List<MarketSubmission> items = ServiceLocator.get(TaskManager.class).getItems();
        int pending = (int) items.stream().filter(MarketSubmission::isQueued).count();
        double hours = Math.max(pending * averageMillis * 1.0 / 1000 / 3600, 0.1);
        Platform.runLater(() -> {
            if (this.estimatePane == null) {
                this.estimatePane = new StatusPane();
            }
            this.estimatePane.showEstimate(pending, hours);
            this.estimatePane.show();
        });
    }

    public void deleteItem(MarketSubmission item) {
        ServiceLocator.get(TaskManager.class).removeItem(item);
    }

    /**
     * The table gets a new observable list holding the items as they are now, so items added later
     * through addItem show up only after another reload.
     */
    public void reloadItems() {
        TaskManager state = ServiceLocator.get(TaskManager.class);
        List<MarketSubmission> items = state.getItems();
        table.getItems().clear();
        table.setItems(FXCollections.observableArrayList(items));
        // The arguments follow the listener's order (total, processed, errors, paused, completed),
        // so at first every item counts as paused.
        statusLabel.setText(String.format(ColorNames.decode(""), items.size(), 0, 0, items.size(), 0));
        ServiceLocator.get(TaskManager.class).setProgressListener(result -> {
            List<MarketSubmission> currentItems = ServiceLocator.get(TaskManager.class).getItems();
            final Map<Integer, Long> statuses = currentItems.stream().collect(Collectors.groupingBy(MarketSubmission::getStatus, Collectors.counting()));
            final int total = currentItems.size();
            // Status codes 1 to 4 count as processed, 17 as errors and 18 as completed; any other
            // code lands in paused as the remainder. For 10 items with statuses 1, 1, 2, 17, 18,
            // 18 and four others, that gives processed 3, errors 1, completed 2, paused 4.
            int processed = statuses.getOrDefault(1, 0L).intValue();
            processed += statuses.getOrDefault(2, 0L).intValue();
            processed += statuses.getOrDefault(3, 0L).intValue();
            processed += statuses.getOrDefault(4, 0L).intValue();
            int errors = statuses.getOrDefault(17, 0L).intValue();
            int completed = statuses.getOrDefault(18, 0L).intValue();
            int paused = total - processed - errors - completed;
            String text = String.format(MarketFactory.decodeText(""), total, processed, errors, paused, completed);
            // Counts are computed on the listener's thread; only the label and button changes run
            // on the JavaFX thread.
            Platform.runLater(() -> {
                statusLabel.setText(text);
                boolean canClear = ServiceLocator.get(TaskManager.class).canClear();
                boolean canSubmit = ServiceLocator.get(TaskManager.class).hasSubmittable();
                clearButton.setDisable(!canClear);
                submitButton.setDisable(!canSubmit);
            });
            if (result.isFinished()) {
                // onFinished is called on the listener's thread, not inside runLater.
                ServiceLocator.get(TaskManager.class).onFinished(result.getData());
            }
        });
        // Both buttons stay disabled until the first progress callback sets them from canClear and
        // hasSubmittable.
        submitButton.setDisable(true);
        clearButton.setDisable(true);
        new Thread(MarketFactory.decodeText("")) {
            @Override
            public void run() {
                TaskManager s = ServiceLocator.get(TaskManager.class);
                // The thenAccept callback runs on whichever thread completes the fetch, which is
                // why updateEstimate hands its UI work to Platform.runLater.
                s.fetchAverageDuration().thenAccept((value) -> {
                    applyAverageDuration(MarketView.this, value);
                });
            }

        }.start();
    }

    public void updateItemState(MarketSubmission item) {
        boolean updated = ServiceLocator.get(TaskManager.class).updateItem(item);
        // Only the submit button is refreshed, and only when the TaskManager reports that the
        // update changed something; the clear button is left as it was.
        if (updated) {
            submitButton.setDisable(!ServiceLocator.get(TaskManager.class).hasSubmittable());
        }
    }

    @Override
    public Node getView() {
        return root;
    }

    public void addItem(MarketSubmission item) {
        // Only the TaskManager's list changes here; the table picks up the item on the next
        // reloadItems.
        ServiceLocator.get(TaskManager.class).addItem(item);
    }

}
