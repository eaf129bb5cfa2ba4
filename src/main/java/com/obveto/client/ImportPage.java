package com.obveto.client;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

public class ImportPage extends NoOpHandler {

    private VBox root;
    private TextField pathField;
    private Label fileLabel, folderLabel;
    private Label statusLabel;
    private Button openButton, confirmButton;
    private Node defaultPane, pathPane;
    private StepListener navigator;

    private static final String DEFAULT_TEXT = DownloadException.decode("");

    public ImportPage(StepListener navigator){
        this.navigator = navigator;
        root = new VBox(30);
        root.setAlignment(Pos.TOP_CENTER);
        root.setPadding(new Insets(120, 0, 0, 0));

        HBox row = new HBox(220);
        row.setAlignment(Pos.CENTER);

        fileLabel = new Label();
        fileLabel.setAlignment(Pos.CENTER_RIGHT);
        fileLabel.setId(DownloadException.decode(""));
        fileLabel.setPrefSize(170, 235);
        row.getChildren().add(fileLabel);
        fileLabel.setOnMouseClicked(e -> {
            e.consume();
            FileChooser fileChooser = new FileChooser();
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(TagSelector.decodeString(""),DownloadException.decode("")));
            fileChooser.setTitle(TagSelector.decodeString(""));
            File file = fileChooser.showOpenDialog(ServiceLocator.getStage());
            if(file == null) {
                return;
            }
            pathField.setText(file.getAbsolutePath());
            pathField.deselect();
            root.getChildren().set(1, pathPane);
            fileLabel.setGraphic(ImageLoader.createImageView(DownloadException.decode("")));
            fileLabel.getGraphic().setTranslateY(30);
            folderLabel.setGraphic(null);
            setActionsVisible(MarketHelper.readMarketMap(file)
                    .keySet().stream().anyMatch(key -> MarketHelper.isKnownMarket(key)) && TagSelector.decodeString("").equals(ApkToolUtils.detectApkType(file)) );
            EventReporter.generateSessionId();
            EventReporter.uploadBoolTagged(DownloadException.decode(""),true,new StringBuilder(TagSelector.decodeString("")).append(file.getName()).append(DownloadException.decode("")).toString());

        });

        folderLabel = new Label();
        folderLabel.setAlignment(Pos.CENTER_RIGHT);
        folderLabel.setId(TagSelector.decodeString(""));
        folderLabel.setPrefSize(273, 235);
        row.getChildren().add(folderLabel);
        folderLabel.setOnMouseClicked(e -> {
            e.consume();
            DirectoryChooser directoryChooser = new DirectoryChooser();
            directoryChooser.setTitle(DownloadException.decode(""));
            File file = directoryChooser.showDialog(ServiceLocator.getStage());
            if (file == null) {
                return;
            }
            setDirectory(file);

        });

        root.getChildren().add(row);
        defaultPane = createDefaultPane();
        root.getChildren().add(defaultPane);
        pathPane = buildPathPane();
    }



    @Override
    public Node getView() {
        return root;
    }


    private Node buildPathPane() {
        AnchorPane container = new AnchorPane();
        container.setPrefHeight(80);
        container.setMaxWidth(815);

        pathField = new TextField();
        pathField.setEditable(false);
        FieldStyler.apply(pathField);
        pathField.setPrefSize(815, 35);
        container.getChildren().add(pathField);
        AnchorPane.setLeftAnchor(pathField, 0d);
        AnchorPane.setTopAnchor(pathField, 5d);

        statusLabel = new Label();
        statusLabel.setTextFill(Color.valueOf(TagSelector.decodeString("")));
        container.getChildren().add(statusLabel);
        AnchorPane.setLeftAnchor(statusLabel, 5d);
        AnchorPane.setBottomAnchor(statusLabel, 10d);

        Button extractButton = new Button(DownloadException.decode(""));
        extractButton.setPrefSize(125, 30);
        extractButton.getStyleClass().addAll(TagSelector.decodeString(""), DownloadException.decode(""));
        container.getChildren().add(extractButton);
        AnchorPane.setRightAnchor(extractButton, 0d);
        AnchorPane.setBottomAnchor(extractButton, 0d);
        extractButton.setOnAction(e -> {
            e.consume();
            File inputPath = new File(pathField.getText());
            if(! inputPath.exists() || ! inputPath.canRead() ) {
                statusLabel.setText(inputPath.getName() + DownloadException.decode(""));
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());
                return ;
            }
            if(inputPath.isDirectory()) {
                // collect the matching files of the directory
                List<File> loadList = scanDirectory(inputPath);
                if(CollectionUtils2.isEmpty(loadList)) {
                    EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(inputPath.getName()).append(DownloadException.decode("")).toString());
                    return ;
                }

                TaskRecord book = ApkFiles.readInfo(loadList.get(0));
                ServiceLocator.get(RecordStore.class).setActionType(ActionType.DIRECTORY);
                ServiceLocator.get(RecordStore.class).setBookInfo(book);
                ServiceLocator.get(MatchPage.class).showFiles(loadList);
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());

            } else {

                TaskRecord bookInfo = ApkFiles.readInfo(inputPath);
                if(bookInfo == null ) {
                    statusLabel.setText(inputPath.getName() + DownloadException.decode(""));
                    EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());
                    return ;
                }

                if(!bookInfo.getNickname().matches(DownloadException.decode(""))) {
                    statusLabel.setText(inputPath.getName() + TagSelector.decodeString(""));
                    EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(inputPath.getName()).append(DownloadException.decode("")).toString());
                    return ;
                }

                ServiceLocator.get(RecordStore.class).setActionType(ActionType.SINGLE_FILE);
                ServiceLocator.get(RecordStore.class).setBookInfo(bookInfo);
                ServiceLocator.get(MatchPage.class).showManualMode();
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(bookInfo.getNickname()).append(TagSelector.decodeString("")).toString());

            }
            ServiceLocator.get(RecordStore.class).setFlag(false);
            this.navigator.next();

        });


        openButton = new Button(TagSelector.decodeString(""));
        openButton.setPrefSize(125, 30);
        openButton.getStyleClass().addAll(DownloadException.decode(""), TagSelector.decodeString(""));
        container.getChildren().add(openButton);
        AnchorPane.setBottomAnchor(openButton, 0d);
        AnchorPane.setRightAnchor(openButton, 150d);
        openButton.setOnAction(e -> {
            e.consume();
            File inputPath = new File(pathField.getText());
            TaskRecord bookInfo = ApkFiles.readInfo(inputPath);
            if(bookInfo == null) {
                statusLabel.setText(inputPath.getName() + DownloadException.decode(""));
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());
                return ;
            }
            if(!bookInfo.getNickname().matches(DownloadException.decode(""))) {
                statusLabel.setText(inputPath.getName() + TagSelector.decodeString(""));
                EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(inputPath.getName()).append(DownloadException.decode("")).toString());
                return ;
            }

            EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());

            ServiceLocator.get(RecordStore.class).setActionType(ActionType.MARKETS);
            ServiceLocator.get(RecordStore.class).setBookInfo(bookInfo);
            ServiceLocator.get(MatchPage.class).showFiles(MarketHelper.readMarketMap(inputPath));
            ServiceLocator.get(RecordStore.class).setFlag(true);
            this.navigator.next();
        });

        confirmButton = new Button(DownloadException.decode(""));
        confirmButton.setPrefSize(125, 30);
        confirmButton.getStyleClass().addAll(TagSelector.decodeString(""), DownloadException.decode(""));
        container.getChildren().add(confirmButton);
        AnchorPane.setBottomAnchor(confirmButton, 0d);
        AnchorPane.setRightAnchor(confirmButton, 0d);
        confirmButton.setOnAction(e -> {
            e.consume();
            File inputPath = new File(pathField.getText());
            if(! inputPath.exists() || ! inputPath.canRead() ) {
                statusLabel.setText(inputPath.getName() + DownloadException.decode(""));
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());
                return ;
            }
            if(inputPath.isDirectory()) {
                // collect the matching files of the directory
                List<File> loadList = scanDirectory(inputPath);
                if(CollectionUtils2.isEmpty(loadList)) {
                    EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(inputPath.getName()).append(DownloadException.decode("")).toString());
                    return ;
                }

                TaskRecord book = ApkFiles.readInfo(loadList.get(0));
                ServiceLocator.get(RecordStore.class).setActionType(ActionType.DIRECTORY);
                ServiceLocator.get(RecordStore.class).setBookInfo(book);
                ServiceLocator.get(MatchPage.class).showFiles(loadList);
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());

            } else {

                TaskRecord bookInfo = ApkFiles.readInfo(inputPath);
                if(bookInfo == null ) {
                    statusLabel.setText(inputPath.getName() + DownloadException.decode(""));
                    EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(inputPath.getName()).append(TagSelector.decodeString("")).toString());
                    return ;
                }

                if(!bookInfo.getNickname().matches(DownloadException.decode(""))) {
                    statusLabel.setText(inputPath.getName() + TagSelector.decodeString(""));
                    EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(inputPath.getName()).append(DownloadException.decode("")).toString());
                    return ;
                }

                ServiceLocator.get(RecordStore.class).setActionType(ActionType.SINGLE_FILE);
                ServiceLocator.get(RecordStore.class).setBookInfo(bookInfo);
                ServiceLocator.get(MatchPage.class).showManualMode();
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(bookInfo.getNickname()).append(TagSelector.decodeString("")).toString());

            }
            ServiceLocator.get(RecordStore.class).setFlag(false);
            this.navigator.next();

        });

        return container;
    }


    public void setActionsVisible(boolean visible) {
        openButton.setVisible(visible);
        confirmButton.setVisible(visible);
        statusLabel.setText(visible?TagSelector.decodeString(""):null);
    }


    private List<File> scanDirectory(File file) {

        File[] matchingFiles = file.listFiles(f -> {if(f.isFile() && FileUtils2.getFileName(f.getName()).equalsIgnoreCase(TagSelector.decodeString(""))) return true; return false;});

        if(matchingFiles.length == 0) {
            statusLabel.setText(DownloadException.decode(""));
            return Collections.emptyList();
        }

        TaskRecord previousInfo = null;
        for(File candidate : matchingFiles) {

            TaskRecord bookInfo = ApkFiles.readInfo( candidate);
            if(bookInfo == null ) {
                statusLabel.setText(candidate.getName() + TagSelector.decodeString(""));
                EventReporter.uploadBoolTagged(DownloadException.decode(""),false,new StringBuilder(TagSelector.decodeString("")).append(candidate.getName()).append(DownloadException.decode("")).toString());
                return Collections.emptyList();
            }

            if(!bookInfo.getNickname().matches(TagSelector.decodeString(""))) {
                statusLabel.setText(candidate.getName() + DownloadException.decode(""));
                EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(candidate.getName()).append(TagSelector.decodeString("")).toString());
                return Collections.emptyList();
            }

            if(previousInfo != null) {
                if(! bookInfo.buildKey().equals(previousInfo.buildKey())) {
                    statusLabel.setText(DownloadException.decode(""));
                    EventReporter.uploadBoolTagged(TagSelector.decodeString(""),false,new StringBuilder(DownloadException.decode("")).append(file.getName()).append(TagSelector.decodeString("")).toString());
                    return Collections.emptyList();
                }
            }
            previousInfo = bookInfo;
        }

        return Arrays.asList(matchingFiles);
    }


    public void setDirectory(File file) {
        pathField.setText(file.getAbsolutePath());
        pathField.deselect();
        setActionsVisible(false);
        root.getChildren().set(1, pathPane);
        folderLabel.setGraphic(ImageLoader.createImageView(DownloadException.decode("")));
        folderLabel.getGraphic().setTranslateY(30);
        fileLabel.setGraphic(null);

        EventReporter.generateSessionId();
        EventReporter.uploadBoolTagged(TagSelector.decodeString(""),true,new StringBuilder(DownloadException.decode("")).append(file.getName()).append(TagSelector.decodeString("")).toString());
    }


    private Node createDefaultPane() {
        ImageView fileIcon = ImageLoader.createImageView(DownloadException.decode(""));
        ImageView folderIcon = ImageLoader.createImageView(TagSelector.decodeString(""));
        HBox container = new HBox(200);
        container.setAlignment(Pos.TOP_CENTER);
        container.getChildren().addAll(fileIcon, folderIcon);
        container.setTranslateX(-20);
        return container;
    }


    public void reset() {
        pathField.clear();
        root.getChildren().set(1, defaultPane);
        fileLabel.setGraphic(null);
        folderLabel.setGraphic(null);
    }
}
