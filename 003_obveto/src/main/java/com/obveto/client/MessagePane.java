package com.obveto.client;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class MessagePane implements LifecycleCallback {

    private StepListener controller;
    private Label messageLabel;
    private HBox buttonBox;
    private VBox root;
    private File selectedFile;

    @Override
    public Node getView() {
        return root;
    }

    public void setStatus(boolean success, String message) {
        messageLabel.setGraphic(ImageLoader.createImageView(success ? StringUtils2.xorDecode("") : ConfigEntry.decodeText("")));
        messageLabel.setText(message);
        buttonBox.getChildren().setAll(success? makeMainButtons(): makeCancelButtons());
    }

    @Override
    public void close() {
        selectedFile = null;
    }

    @Override
    public void reset() {

    }

    /** Shows the import's result: done when records were made, with the imported file's folder to open. */
    @Override
    public void refresh() {
        RecordStore store = ServiceLocator.get(RecordStore.class);
        TaskRecord book = store.getBook();
        if (book != null && book.getHint() != null) {
            setFile(new File(book.getHint()).getAbsoluteFile().getParentFile());
        }
        setStatus(!store.getRecords().isEmpty(), StringUtils2.xorDecode(""));
    }

    public void setFile(File selectedFile) {
        this.selectedFile = selectedFile;
    }

    private List<Node> makeMainButtons() {
        Button button1 = new Button(StringUtils2.xorDecode(""));
        button1.getStyleClass().addAll(ConfigEntry.decodeText(""), StringUtils2.xorDecode(""));
        button1.setPrefSize(180, 58);

        button1.setOnAction(event -> IoUtils2.revealFile(selectedFile));

        Button button2 = new Button(ConfigEntry.decodeText(""));
        button2.getStyleClass().addAll(StringUtils2.xorDecode(""), ConfigEntry.decodeText(""));
        button2.setPrefSize(180, 58);

        button2.setOnAction(event -> {
            event.consume();
            File prevFile = selectedFile;
            ServiceLocator.get(MainScreen.class).reset();
            ServiceLocator.get(MenuPane.class).build();
            ServiceLocator.get(NavigationBar.class).selectHome();
            ServiceLocator.get(RecordStore.class).build();
            ServiceLocator.get(ImportPage.class).setDirectory(prevFile);
        });

        return Arrays.asList(button1, button2);
    }

    private List<Node> makeCancelButtons() {
        Button button = new Button(StringUtils2.xorDecode(""));
        button.getStyleClass().addAll(ConfigEntry.decodeText(""), StringUtils2.xorDecode(""));
        button.setPrefSize(180, 58);

        button.setOnAction(event -> {
            event.consume();
            controller.reset();
        });

        return Arrays.asList(button);
    }

    public MessagePane(StepListener controller) {
        this.controller = controller;
        root = new VBox(20);
        root.setAlignment(Pos.TOP_CENTER);

        Pane head = new Pane();
        head.setPrefHeight(25);
        root.getChildren().add(head);

        messageLabel = new Label();
        messageLabel.setGraphicTextGap(15);
        messageLabel.setTextFill(Color.valueOf(ConfigEntry.decodeText("")));
        messageLabel.getStyleClass().addAll(StringUtils2.xorDecode(""), ConfigEntry.decodeText(""));
        root.getChildren().add(messageLabel);

        buttonBox = new HBox(25);
        buttonBox.setPrefHeight(190);
        buttonBox.setAlignment(Pos.CENTER);
        root.getChildren().add(buttonBox);

        VBox vBox2 = new VBox();
        root.getChildren().add(vBox2);
        VBox.setVgrow(vBox2, Priority.ALWAYS);

        Button button = new Button(StringUtils2.xorDecode(""));
        button.setPrefSize(100, 30);
        button.setOnAction(event -> {
            ServiceLocator.get(MenuPane.class).build();
            ServiceLocator.get(MainScreen.class).reset();
        });
        button.getStyleClass().addAll(ConfigEntry.decodeText(""), StringUtils2.xorDecode(""));

        HBox hBox1 = new HBox();
        hBox1.setPadding(new Insets(0, 0, 20, 20));
        hBox1.getChildren().add(button);
        root.getChildren().add(hBox1);
    }
}
