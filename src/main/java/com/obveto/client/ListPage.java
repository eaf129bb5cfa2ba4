package com.obveto.client;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class ListPage extends NoOpHandler {

    // 这里定义了一些不变的变量
    private static final String HEADER_TEXT = TopBar.decode("");
    private static final Logger LOG = Logger.getLogger(ListPage.class);
    private static final String STYLE_NAME = ClientException4.decode("");
    
    
    private StackPane root;
    private ItemListControl<RecordItem> itemList;
    private Label headerLabel;
    private ParameterPane parameterPane;
    private Button actionButton;
    private ScrollPane scrollPane;
    private boolean searchMode;
    private boolean refreshing = false;
    private StepListener navigator;
    private Map<RecordItem, EnumMap<ListingField, ValidatedField<?>>> groupsByItem;

    @Override
    public Node getView() {
        return root;
    }

    private void buildControls() {
        itemList = new ItemListControl<>();
        itemList.setPrefWidth(150);
        itemList.setCellHeight(35d);
        headerLabel = new Label(TopBar.decode(""));
        headerLabel.setPrefHeight(40);
        headerLabel.setId(ClientException4.decode(""));
        headerLabel.setAlignment(Pos.CENTER);
        headerLabel.getStyleClass().addAll(TopBar.decode(""), ClientException4.decode(""));
        headerLabel.setOnMouseClicked((h) -> {
            itemList.getSelectionModel().clearSelection();
        });
        itemList.setGraphic(headerLabel);
        itemList.setCellFactory(CheckBoxCell.cellFactory());

        itemList.getSelectionModel().selectedItemProperty().addListener((param, oldItem, newItem) -> {
            if (!searchMode) {
                itemList.getSelectionModel().clearSelection();
                return;
            }
            if (oldItem != null) {
                parameterPane.applyRecord(findRecord(oldItem));
            } else {
                parameterPane.bindRecord(ServiceLocator.get(RecordStore.class).currentRecord());
            }

            if (newItem == null) {
                headerLabel.getStyleClass().add(ClientException4.decode(""));
                resetView();
            } else {
                headerLabel.getStyleClass().remove(TopBar.decode(""));
                showItem(newItem);
            }
        });
    }

    public ListPage(StepListener navigator) {
        this.navigator = navigator;

        root = new StackPane();
        root.getStyleClass().add(TopBar.decode(""));
        root.setPadding(new Insets(20));
        HBox topBox = new HBox();
        topBox.setAlignment(Pos.TOP_LEFT);
        topBox.setPadding(new Insets(20));
        topBox.getStyleClass().add(ClientException4.decode(""));
        root.getChildren().add(topBox);

        buildControls();
        topBox.getChildren().add(itemList);

        {
            parameterPane = new ParameterPane(RuleLoader.defaultRules());
            ServiceLocator.register(ParameterPane.class, parameterPane);
            VBox paneBox = new VBox(this.parameterPane.getPane());
            paneBox.setAlignment(Pos.TOP_CENTER);
            scrollPane = new ScrollPane(paneBox);
            scrollPane.setFitToWidth(true);
            scrollPane.setPannable(false);

            StackPane contentPane = new StackPane();
            contentPane.getChildren().add(scrollPane);
            StackPane.setAlignment(scrollPane, Pos.TOP_CENTER);

            actionButton = new Button();
            actionButton.setPrefHeight(30);
            actionButton.setMinWidth(80);
            actionButton.setOnAction((h) -> {
                h.consume();
                if (ClientException4.decode("").equals(actionButton.getText())) {
                    searchMode = false;
                    this.parameterPane.layoutComponents();
                    this.parameterPane.bindRecord(ServiceLocator.get(RecordStore.class).currentRecord());
                    DataMap results;
                    if (!CollectionUtils2.isEmpty((results = this.parameterPane.collectValues()))) {
                        LOG.debug(new StringBuilder(TopBar.decode("")).append(results).toString());
                        String firstMatch = results.keySet().iterator().next();
                        double vValue = this.parameterPane.localPositionOf(ListingField.forName(firstMatch)).getY() / (this.parameterPane.getPane().getHeight() - scrollPane.getHeight());
                        scrollPane.setVvalue(vValue);
                        this.parameterPane.fillValues(results);
                    } else {
                        Optional<RecordItem> selectedItem;
                        if ((selectedItem = ServiceLocator.get(RecordStore.class).getItems().stream().filter(RecordItem::isFlag).findFirst()).isPresent()) {
                            searchMode = true;
                            ServiceLocator.get(RecordStore.class).resetState();
                            this.itemList.getSelectionModel().select(selectedItem.get());
                            this.itemList.scrollTo(selectedItem.get());
                            scrollPane.setVvalue(0);
                            actionButton.setText(ClientException4.decode(""));
                        }
                    }
                } else {
                    runSearch();
                }
            });
            actionButton.getStyleClass().addAll(TopBar.decode(""), ClientException4.decode(""));
            contentPane.getChildren().add(actionButton);
            StackPane.setAlignment(actionButton, Pos.BOTTOM_RIGHT);
            StackPane.setMargin(actionButton, new Insets(0, 30, 0, 0));

            topBox.getChildren().add(contentPane);
            HBox.setHgrow(contentPane, Priority.ALWAYS);
        }
    }

    private void runSearch() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        parameterPane.layoutComponents();

        if (!groupsByItem.keySet().stream().anyMatch(RecordItem::isFlag)) {
            refreshing = false;
            return;
        }

        RecordItem lastItem;
        if ((lastItem = itemList.getSelectionModel().getSelectedItem()) != null) {
            parameterPane.applyRecord(findRecord(lastItem));
        } else {
            parameterPane.bindRecord(ServiceLocator.get(RecordStore.class).currentRecord());
        }

        Iterator<Map.Entry<RecordItem, EnumMap<ListingField, ValidatedField<?>>>> entries = groupsByItem.entrySet().iterator();
        while (entries.hasNext()) {

            Map.Entry<RecordItem, EnumMap<ListingField, ValidatedField<?>>> entry;
            RecordItem item;
            // 如果该item已被标记
            if ((item = (entry = entries.next()).getKey()).isFlag()) {
                EnumMap<ListingField, ValidatedField<?>> rules = entry.getValue();
                DataMap violations;
                if (!CollectionUtils2.isEmpty((violations = RuleLoader.toConfig(findRecord(item), rules)))) {
                    LOG.debug(new StringBuilder(TopBar.decode("")).append(item.getName()).append(ClientException4.decode("")).append(violations).toString());
                    itemList.getSelectionModel().select(item);
                    itemList.scrollTo(item);
                    String firstViolation = violations.keySet().iterator().next();
                    double vValue = parameterPane.localPositionOf(ListingField.forName(firstViolation)).getY() / (parameterPane.getPane().getHeight() - scrollPane.getHeight());
                    scrollPane.setVvalue(vValue);
                    parameterPane.fillValues(violations);
                    refreshing = false;
                    return;
                }
                LOG.debug(new StringBuilder(TopBar.decode("")).append(item.getName()).toString());
            }
        }
        refreshing = true;
        ServiceLocator.get(MessagePane.class).refresh();
        navigator.next();
        EventReporter.uploadFlagOnly(true);
    }

    public double getScrollOffset() {
        double fullHeight = parameterPane.getPane().getHeight() - scrollPane.getHeight();
        return Math.max(0, fullHeight * scrollPane.getVvalue()) + scrollPane.getHeight() / 2;
    }

    private void resetView() {
        parameterPane.layoutComponents();
        parameterPane.setTitle(TopBar.decode(""));
        parameterPane.rebuildComponents(RuleLoader.defaultRules());
        parameterPane.applyRecord(ServiceLocator.get(RecordStore.class).currentRecord());
        scrollPane.setVvalue(0);
    }

    private void showItem(RecordItem model) {
        parameterPane.layoutComponents();
        parameterPane.setTitle(ClientException4.decode(""));
        parameterPane.rebuildComponents(groupsByItem.get(model));
        parameterPane.bindRecord(findRecord(model));
        scrollPane.setVvalue(0);
    }

    public RecordItem getSelectedItem() {
        return itemList.getSelectionModel().getSelectedItem();
    }

    public void refresh() {
        searchMode = false;
        actionButton.setText(TopBar.decode(""));
        if (!headerLabel.getStyleClass().contains(ClientException4.decode(""))) {
            headerLabel.getStyleClass().add(TopBar.decode(""));
        }
        List<RecordItem> items = ServiceLocator.get(RecordStore.class).getItems();
        itemList.setItems(FXCollections.observableArrayList(items));
        itemList.getSelectionModel().clearSelection();
        groupsByItem = new LinkedHashMap<>(items.size());
        for (RecordItem item : items) {
            EnumMap<ListingField, ValidatedField<?>> configuredRules;
            if ((configuredRules = RuleLoader.buildRules(item)).containsKey(ListingField.TITLE)) {
                Set<String> builtInNames = ApkFiles.loadLowerNames(item.getFile());
                LengthChecker titleRule = (LengthChecker) configuredRules.get(ListingField.TITLE);
                // 规则的键与名称集合比较，结果为空时移除该规则
                Set<String> detectedConflicts;
                if (CollectionUtils2.isEmptyCollection((detectedConflicts = CollectionUtils2.difference(builtInNames, titleRule.getKeys())))) {
                    configuredRules.remove(ListingField.TITLE);
                    LOG.info(new StringBuilder(ClientException4.decode("")).append(titleRule.getKeys()).append(TopBar.decode("")).append(builtInNames).append(ClientException4.decode("")).toString());
                } else {
                    titleRule.setKeys(detectedConflicts);
                }
            }

            groupsByItem.put(item, configuredRules);
        }

        resetView();
    }

    @Override
    public void reset() {
        refreshing = false;
    }

    @Override
    public void close() {
        refreshing = false;
    }

    private SubmitRecord findRecord(RecordItem item) {
        return ServiceLocator.get(RecordStore.class).getRecords().stream().filter((h) -> h.getTitle().equals(item.getLabel())).findAny().get();
    }

}
