/*
 * Builds the upload step view: a pick button with status texts in the center and a footer button
 * at the bottom. The pick handler runs a chosen file through a chain of checks (file type, market
 * map, stored submissions looked up by the file's nickname), showing a status message and stopping
 * at the first failure. On success it imports the data into the RecordStore and tells the owner to
 * advance. close, reset and refresh do nothing.
 */
package com.obveto.client;

import java.io.File;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

public class UploadPane implements LifecycleCallback {
    private Text statusText;
    private Text fileNameText;
    private StepListener owner;
    private VBox root;

    private VBox createContent() {
        var container = new VBox(15);
        container.setPadding(new Insets(120.0, 0, 0, 0));
        container.setAlignment(Pos.CENTER);

        var button = new Button(DateWindow.reverseXorChars(""));
        button.setOnAction(event -> {
            event.consume();
            // The status is cleared first so a message from an earlier attempt does not remain
            // after a cancel or a success.
            statusText.setText("");
            FileChooser chooser = new FileChooser();
            chooser.setTitle(DateWindow.reverseXorChars(""));
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(
                    Messages.decodeText(""), DateWindow.reverseXorChars("")));
            File apkFile = chooser.showOpenDialog(ServiceLocator.getStage());
            if (apkFile == null) {
                return;
            }
            String msg = ApkToolUtils.detectApkType(apkFile);
            // detectApkType reports its result as text; only one fixed text counts as acceptable,
            // and any other is shown as the status.
            if (!Messages.decodeText("").equals(msg)) {
                statusText.setText(msg);
                return;
            }
            var marketMap = MarketHelper.readMarketMap(apkFile);
            // Files whose market map has no match according to MarketHelper stop here.
            if (!MarketHelper.anyMarketMatches(marketMap)) {
                statusText.setText(DateWindow.reverseXorChars(""));
                return;
            }
            TaskRecord app = ApkFiles.readInfo(apkFile);
            List<SubmitRecord> saved = SubmissionStore.getInstance().findByName(app.getNickname());
            // A null or empty lookup means no saved submission carries this nickname, so nothing
            // is imported.
            if (saved == null || saved.isEmpty()) {
                statusText.setText(Messages.decodeText(""));
                return;
            }
            // The app info, market map and saved submissions are imported together, and the owner
            // advances only after that call returns.
            ServiceLocator.get(RecordStore.class).importBook(app, marketMap, saved);
            owner.next();

        });
        button.setPrefWidth(180.0);
        button.setPrefHeight(60.0);
        button.getStyleClass().addAll(Messages.decodeText(""), DateWindow.reverseXorChars(""));
        container.getChildren().add(button);

        Text label = new Text(Messages.decodeText(""));
        label.setFill(Color.valueOf(DateWindow.reverseXorChars("")));
        container.getChildren().add(label);

        fileNameText = new Text(Messages.decodeText(""));
        fileNameText.setFill(Color.valueOf(DateWindow.reverseXorChars("")));
        fileNameText.getStyleClass().add(Messages.decodeText(""));
        container.getChildren().add(fileNameText);

        statusText = new Text();
        statusText.setFill(Color.valueOf(DateWindow.reverseXorChars("")));
        statusText.getStyleClass().add(Messages.decodeText(""));
        container.getChildren().add(statusText);

        return container;
    }

    private Node createFooter() {
        Button nextButton = new Button(Messages.decodeText(""));
        // The footer button bypasses the pick flow and shows whichever tab the MenuPane has
        // selected.
        nextButton.setOnAction(event -> ServiceLocator.get(MenuPane.class).showSelectedTab());
        nextButton.setPrefWidth(100.0);
        nextButton.setPrefHeight(30.0);
        nextButton.getStyleClass()
                  .addAll(DateWindow.reverseXorChars(""), Messages.decodeText(""));

        HBox footer = new HBox();
        footer.getChildren().add(nextButton);

        return footer;
    }

    public UploadPane(StepListener owner) {
        this.owner = owner;
        root = new VBox(30.0);
        root.setAlignment(Pos.TOP_CENTER);
        root.getChildren().add(createContent());
        // The spacer takes all spare height, pushing the footer to the bottom of root.
        var spacer = new VBox();
        root.getChildren().add(spacer);
        VBox.setVgrow(spacer, Priority.ALWAYS);

        var footer = createFooter();
        root.getChildren().add(footer);
        VBox.setMargin(footer, new Insets(0, 0, 20, 20));
    }

    @Override
    public Node getView() {
        return root;
    }

    @Override
    public void close() {}

    @Override
    public void reset() {}

    @Override
    public void refresh() {}
}
