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

    private Button submitButton, clearButton;

    private StatusPane chart;

    private static final String title = ColorNames.decode("");

    public boolean dirty;

    private Label statusLabel;

    private void buildTable() {
        table = new TableView<>();
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        table.setFixedCellSize(60D);
        TableColumn<MarketSubmission, String> col;
        {
            col = new TableColumn<>(MarketFactory.decodeText(""));
            col.setCellFactory(NameCellFactory.create());
            col.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, String> param) -> new SimpleStringProperty(param.getValue().getName()));
        }
        TableColumn<MarketSubmission, Number> process = new TableColumn<>(ColorNames.decode(""));
        {
            process.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, Number> param) -> param.getValue().statusProperty());
            process.setCellFactory(ProgressCell.cellFactory());
        }
        TableColumn<MarketSubmission, String> col1 = null;
        {
            col1 = new TableColumn<>(MarketFactory.decodeText(""));
            col1.setCellValueFactory(param -> param.getValue().statusTextProperty());
            col1.setCellFactory(ItemTextTableCell.cellFactory());
        }
        TableColumn<MarketSubmission, MarketSubmission> col3;
        {
            col3 = new TableColumn<>();
            col3.setCellFactory(ActionButtonCell.cellFactory());
            col3.setMinWidth(140D);
            col3.setMaxWidth(150D);
            col3.setCellValueFactory((TableColumn.CellDataFeatures<MarketSubmission, MarketSubmission> param) -> param.getValue().itemProperty());
        }
        table.getColumns().addAll(Arrays.asList(col, process, col1, col3));
        FieldStyler.setSortable(table, false);
        FieldStyler.setReorderable(table, false);
    }

    private void buildToolbar(VBox parent) {
        HBox hbox = new HBox(20D);
        hbox.setAlignment(Pos.CENTER_RIGHT);
        statusLabel = new Label(ColorNames.decode(""));
        statusLabel.getStyleClass().addAll(MarketFactory.decodeText(""));
        hbox.getChildren().add(statusLabel);

        Pane leftContainer = new Pane();
        hbox.getChildren().add(leftContainer);
        HBox.setHgrow(leftContainer, Priority.ALWAYS);
        submitButton = new Button(ColorNames.decode(""));
        submitButton.setPrefSize(100D, 25D);
        submitButton.getStyleClass().addAll(MarketFactory.decodeText(""), ColorNames.decode(""), MarketFactory.decodeText(""));
        submitButton.setOnAction((ActionEvent event) -> {
            event.consume();
            TaskManager s = ServiceLocator.get(TaskManager.class);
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
        buildTable();
        vbox.getChildren().add(table);
        VBox.setVgrow(table, Priority.ALWAYS);
        buildToolbar(vbox);
        Node p = owner.createNode(5, 6);
        root.getChildren().add(p);
        StackPane.setAlignment(p, Pos.TOP_RIGHT);
        StackPane.setMargin(p, new Insets(20, 20, 0, 0));
    }

    public static void applyCount(final MarketView map, final long count) {
        map.updateChart(count);
    }

    private void updateChart(long count) {
        if (count < 1L)
            return;
        List<MarketSubmission> items = ServiceLocator.get(TaskManager.class).getItems();
        int p = (int) items.stream().filter(MarketSubmission::isQueued).count();
        double h = Math.max(p * count * 1.0 / 1000 / 3600, 0.1);
        Platform.runLater(() -> {
            if (this.chart == null) {
                this.chart = new StatusPane();
            }
            this.chart.logProgress(p, h);
            this.chart.show();
        });
    }

    public void deleteItem(MarketSubmission item) {
        ServiceLocator.get(TaskManager.class).removeItem(item);
    }

    public void refresh2() {
        TaskManager state = ServiceLocator.get(TaskManager.class);
        List<MarketSubmission> items = state.getItems();
        table.getItems().clear();
        table.setItems(FXCollections.observableArrayList(items));
        statusLabel.setText(String.format(ColorNames.decode(""), items.size(), 0, 0, items.size(), 0));
        ServiceLocator.get(TaskManager.class).setProgressListener(result -> {
            List<MarketSubmission> items2 = ServiceLocator.get(TaskManager.class).getItems();
            final Map<Integer, Long> statuses = items2.stream().collect(Collectors.groupingBy(MarketSubmission::getStatus, Collectors.counting()));
            final int total = items2.size();
            int processd = statuses.getOrDefault(1, 0L).intValue();
            processd += statuses.getOrDefault(2, 0L).intValue();
            processd += statuses.getOrDefault(3, 0L).intValue();
            processd += statuses.getOrDefault(4, 0L).intValue();
            int errors = statuses.getOrDefault(17, 0L).intValue();
            int completed = statuses.getOrDefault(18, 0L).intValue();
            int paused = total - processd - errors - completed;
            String text = String.format(MarketFactory.decodeText(""), total, processd, errors, paused, completed);
            Platform.runLater(() -> {
                statusLabel.setText(text);
                boolean has2 = ServiceLocator.get(TaskManager.class).canClear();
                boolean has = ServiceLocator.get(TaskManager.class).hasSubmittable();
                clearButton.setDisable(!has2);
                submitButton.setDisable(!has);
            });
            if (result.isFinished()) {
                ServiceLocator.get(TaskManager.class).onFinished(result.getData());
            }
        });
        submitButton.setDisable(true);
        clearButton.setDisable(true);
        new Thread(MarketFactory.decodeText("")) {
            @Override
            public void run() {
                TaskManager s = ServiceLocator.get(TaskManager.class);
                s.fetchAverageDuration().thenAccept((value) -> {
                    applyCount(MarketView.this, value);
                });
            }

        }.start();
    }

    public void updateItemState(MarketSubmission item) {
        boolean p = ServiceLocator.get(TaskManager.class).updateItem(item);
        if (p) {
            submitButton.setDisable(!ServiceLocator.get(TaskManager.class).hasSubmittable());
        }
    }

    @Override
    public Node getView() {
        return root;
    }

    public void addItem(MarketSubmission item) {
        ServiceLocator.get(TaskManager.class).addItem(item);
    }

}
