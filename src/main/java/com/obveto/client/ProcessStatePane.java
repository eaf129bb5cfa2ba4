/*
 * Shows the progress and outcome of a background process as a status label, an action bar and a
 * return bar, using JavaFX Worker.State values. updateStatus sets the label's graphic and text,
 * records the state, and rebuilds the action bar. On success the bar gets an open-folder button
 * and a command button, on failure a single reset button, and in any other state nothing. The
 * open-folder button reveals selectedFile at click time, so setSelectedFile should be called
 * before success is shown. close puts the pane back to READY with no file, an empty action bar and
 * the return bar hidden.
 */
package com.obveto.client;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.concurrent.Worker;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class ProcessStatePane implements LifecycleCallback {

    private VBox root;
    private Label statusLabel;
    private HBox actionBar;
    /**
     * The return bar at the bottom, hidden at first and shown only while the state is SUCCEEDED.
     */
    private Node controls;
    /**
     * state of the process
     * READY : default value ( before process started )
     * SUCCEEDED : succeed
     * FAILED : failed
     */
    public Worker.State state = Worker.State.READY;
    public StepListener controller;
    public File selectedFile;

    public ProcessStatePane(StepListener controller) {
        this.controller = controller;
        this.root = new VBox(20);
        root.setAlignment(Pos.TOP_CENTER);
        root.setStyle(StringUtils2.decode(""));
        // An empty 25 pixel pane that acts as top spacing above the status label.
        Pane p = new Pane();
        p.setPrefHeight(25);
        root.getChildren().add(p);
        statusLabel = new Label();
        statusLabel.setGraphicTextGap(15);
        statusLabel.setTextFill(Color.valueOf(UiText.decode("")));
        statusLabel.getStyleClass().addAll(StringUtils2.decode(""), UiText.decode(""));
        root.getChildren().add(statusLabel);
        actionBar = new HBox(25);
        actionBar.setPrefHeight(190);
        actionBar.setAlignment(Pos.CENTER);
        root.getChildren().add(actionBar);
        root.getChildren().add(ImageLoader.createImageView(StringUtils2.decode("")));
        // This blank box takes all spare height, which pushes the return bar down to the bottom
        // edge.
        VBox blank = new VBox();
        root.getChildren().add(blank);
        VBox.setVgrow(blank, Priority.ALWAYS);
        controls = buildCancelBar();
        controls.setVisible(false);
        root.getChildren().add(controls);
        VBox.setMargin(controls, new Insets(0, 0, 20, 20));
    }

    @Override
    public void close() {
        this.selectedFile = null;
        this.controls.setVisible(false);
        actionBar.getChildren().clear();
        this.state = Worker.State.READY;
    }

    /**
     * reset and refresh do nothing here; only close clears the file, the state and the bars.
     */
    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    public void updateStatus(Worker.State state, String details) {
        if (state == Worker.State.SUCCEEDED) {
            statusLabel.setGraphic(ImageLoader.createImageView(UiText.decode("")));
        } else if (state == Worker.State.FAILED) {
            statusLabel.setGraphic(ImageLoader.createImageView(StringUtils2.decode("")));
        } else {
            // Every other state, READY and RUNNING included, gets a new 70 by 70 spinner on each
            // call.
            ProgressIndicator pi = new ProgressIndicator();
            pi.setPrefSize(70, 70);
            statusLabel.setGraphic(pi);
        }
        statusLabel.setText(details);
        this.state = state;
        // setAll below replaces the bar's children rather than adding to them, so repeated calls
        // never stack buttons, and any state other than SUCCEEDED or FAILED empties the bar.
        this.controls.setVisible(state == Worker.State.SUCCEEDED);
        // action bar
        this.actionBar.getChildren().setAll(
                state == Worker.State.SUCCEEDED ? buildSuccessButtons()
                        : (state == Worker.State.FAILED ? buildFailureButtons()
                        : Collections.emptyList()));
    }

    public void setSelectedFile(File file) {
        this.selectedFile = file;
    }

    private Node buildCancelBar() {
        Button pre = new Button(UiText.decode(""));
        pre.setPrefSize(100, 30);
        pre.setOnAction(e-> {
            // Leaves by showing the selected menu tab and resetting the main screen, not through
            // the step controller.
            ServiceLocator.get(MenuPane.class).showSelectedTab();
            ServiceLocator.get(MainScreen.class).reset();
        });
        pre.getStyleClass().addAll(StringUtils2.decode(""), UiText.decode(""));
        HBox bar = new HBox();
        bar.getChildren().add(pre);
        return bar;
    }

    @Override
    public Node getView() {
        return root;
    }

    public List<Node> buildSuccessButtons() {
        Button openFolder = new Button(StringUtils2.decode(""));
        openFolder.setPrefSize(180, 58);
        openFolder.getStyleClass().addAll(UiText.decode(""), StringUtils2.decode(""));
        openFolder.setOnAction(e -> {
            // selectedFile is read when the button is clicked, not when it is built, so a later
            // setSelectedFile still takes effect.
            IoUtils2.revealFile(selectedFile);
        });
        Button openFile = new Button(UiText.decode(""));
        openFile.setPrefSize(180, 58);
        openFile.setOnAction(e -> reportIfDone());
        openFile.getStyleClass().addAll(StringUtils2.decode(""), UiText.decode(""));
        return Arrays.asList(openFolder, openFile);
    }

    public List<Node> buildFailureButtons() {
        Button ok = new Button(StringUtils2.decode(""));
        ok.setPrefSize(180, 58);
        ok.setOnAction(e -> {
            // After a failure the step controller's reset takes over.
            controller.reset();
        });
        ok.getStyleClass().addAll(UiText.decode(""), StringUtils2.decode(""));
        return Arrays.asList(ok);
    }


    private void reportIfDone() {
        // The command runs only in a finished state; once close has set READY, a click on a
        // leftover button does nothing.
        if (state == Worker.State.SUCCEEDED || state == Worker.State.FAILED) {
            IoUtils2.runCommand(UiText.decode(""));
        }
    }
}
