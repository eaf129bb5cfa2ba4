/*
 * Builds a result view with a status line made of an icon and text, a row of action buttons, and a
 * footer button back to the main screen. refresh reads the RecordStore to pick the folder and the
 * outcome, then hands them to setStatus, which swaps the icon, text and buttons. Success offers
 * opening the folder or starting again in it; failure offers a button that hands control back to
 * the StepListener.
 */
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

    /**
     * Receives reset() from the failure screen's button.
     */
    private StepListener controller;
    private Label messageLabel;
    private HBox buttonBox;
    private VBox root;
    /**
     * Folder used by the open and again buttons. It is read at click time, cleared by close(), and
     * stays null if refresh found no hint.
     */
    private File selectedFile;

    @Override
    public Node getView() {
        return root;
    }

    /**
     * Must follow construction, which leaves the button row empty; each call replaces the row's
     * buttons rather than adding to them.
     */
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
        Button openFolderButton = new Button(StringUtils2.xorDecode(""));
        openFolderButton.getStyleClass().addAll(ConfigEntry.decodeText(""), StringUtils2.xorDecode(""));
        openFolderButton.setPrefSize(180, 58);

        // selectedFile is read on click, not when the button is built.
        openFolderButton.setOnAction(event -> IoUtils2.revealFile(selectedFile));

        Button againButton = new Button(ConfigEntry.decodeText(""));
        againButton.getStyleClass().addAll(StringUtils2.xorDecode(""), ConfigEntry.decodeText(""));
        againButton.setPrefSize(180, 58);

        againButton.setOnAction(event -> {
            event.consume();
            // Read before the resets below, since close() clears the field and the folder must
            // still reach ImportPage.
            File folder = selectedFile;
            // Resets the other screens and rebuilds the store before handing the earlier folder to
            // the import page.
            ServiceLocator.get(MainScreen.class).reset();
            ServiceLocator.get(MenuPane.class).showSelectedTab();
            ServiceLocator.get(NavigationBar.class).selectHome();
            ServiceLocator.get(RecordStore.class).build();
            ServiceLocator.get(ImportPage.class).setDirectory(folder);
        });

        return Arrays.asList(openFolderButton, againButton);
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
        // Children in order: a 25-high top gap, the message, the button row, a spacer that takes
        // all spare height so the footer stays at the bottom, and the footer.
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

        VBox spacer = new VBox();
        root.getChildren().add(spacer);
        VBox.setVgrow(spacer, Priority.ALWAYS);

        Button button = new Button(StringUtils2.xorDecode(""));
        button.setPrefSize(100, 30);
        // Returns to the selected tab and resets the main screen without touching the record
        // store.
        button.setOnAction(event -> {
            ServiceLocator.get(MenuPane.class).showSelectedTab();
            ServiceLocator.get(MainScreen.class).reset();
        });
        button.getStyleClass().addAll(ConfigEntry.decodeText(""), StringUtils2.xorDecode(""));

        HBox footer = new HBox();
        footer.setPadding(new Insets(0, 0, 20, 20));
        footer.getChildren().add(button);
        root.getChildren().add(footer);
    }
}
