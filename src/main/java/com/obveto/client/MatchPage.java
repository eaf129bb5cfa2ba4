/*
 * Builds a JavaFX wizard step that shows a record summary above a swappable middle panel and a
 * previous/next button bar, so the user can supply market values either from dropped files or by
 * hand. switchMode stores the chosen action type in the shared RecordStore. The same call decides
 * which panel sits at child index 1 and whose validity binding enables the next button. Next runs
 * that panel's own check, then resets the store, refreshes the ListPage and advances the
 * StepListener, while previous only steps back. The constructor must have run first, because
 * switchMode relies on content already holding the summary at index 0 and a panel at index 1.
 */
package com.obveto.client;

import com.obveto.submit.core.model.MarketApp;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class MatchPage extends NoOpHandler {

    private StackPane root;
    /**
     * Shows the store's current book; showFiles and showManualMode pass true as the second
     * argument exactly when that book is null.
     */
    private ItemGridCell<TaskRecord> summary;
    private TablePane textPanel;
    /**
     * Created on the first switch to FILES mode and reused on every later switch.
     */
    private FileTable fileDropPanel;
    private Button nextButton;
    private VBox content;
    private StepListener controller;

    public MatchPage(StepListener controller) {
        this.controller = controller;
        this.root = new StackPane();
        root.getStyleClass().add(ViewText.decode(""));
        root.setPadding(new Insets(20));
        content = new VBox(20);
        content.setAlignment(Pos.TOP_CENTER);
        content.setPadding(new Insets(20));
        content.getStyleClass().add(MarketApp.decode(""));
        root.getChildren().add(content);
        summary = new ItemGridCell<>();
        content.getChildren().add(summary);
        textPanel = new TablePane();
        content.getChildren().add(textPanel.getNode());
        // Child order matters: the summary is index 0 and this panel index 1, the slot switchMode
        // replaces in place.
        VBox.setVgrow(textPanel.getNode(), Priority.ALWAYS);
        content.getChildren().add(buildButtonBar());
    }

    private Node buildButtonBar() {
        HBox btns = new HBox(20);
        btns.setAlignment(Pos.CENTER_RIGHT);
        btns.setPadding(new Insets(0, 20, 0, 0));
        Button preBtn = new Button(ViewText.decode(""));
        preBtn.setPrefSize(80, 30);
        preBtn.getStyleClass().addAll(MarketApp.decode(""), ViewText.decode(""));
        btns.getChildren().add(preBtn);
        preBtn.setOnAction(e -> {
            controller.previous();
        });

        nextButton = new Button(MarketApp.decode(""));
        nextButton.setPrefSize(80, 30);
        nextButton.getStyleClass().addAll(ViewText.decode(""), MarketApp.decode(""));
        btns.getChildren().add(nextButton);

        nextButton.setOnAction(e -> {
            e.consume();
            // In manual mode the text panel's assignFiles must succeed, otherwise the drop table's
            // matchEntries must; a false result leaves the page as it is, with no store reset and
            // no step forward.
            if (ServiceLocator.get(RecordStore.class).getMode() == ActionType.MANUAL) {
                if (!textPanel.assignFiles()) {
                    return;
                }
            } else if (!fileDropPanel.matchEntries()) {
                return;
            }
            ServiceLocator.get(RecordStore.class).reset();
            ServiceLocator.get(ListPage.class).refresh();
            controller.next();
        });
        return btns;
    }

    public void showFiles(List<File> files) {
        switchMode(ActionType.FILES);
        TaskRecord book = ServiceLocator.get(RecordStore.class).getBook();
        summary.updateItem(book, book == null);
        // fileDropPanel cannot be null here, because switchMode(FILES) just above creates it when
        // missing.
        this.fileDropPanel.setFiles(files);
    }

    /** The markets the package names: their items take the package's values, by hand after. */
    public void showFiles(Map<String, String> markets) {
        // Only items whose label is a key are overwritten; with markets {a=x}, an item labelled a
        // gets text x and one labelled b keeps its current text.
        for (RecordItem item : ServiceLocator.get(RecordStore.class).getItems()) {
            if (markets.containsKey(item.getLabel())) {
                item.setText(markets.get(item.getLabel()));
            }
        }
        showManualMode();
    }

    public void showManualMode() {
        switchMode(ActionType.MANUAL);
        TaskRecord book = ServiceLocator.get(RecordStore.class).getBook();
        summary.updateItem(book, book == null);
        this.textPanel.refresh();
    }

    private void switchMode(ActionType action) {
        // the page's mode decides the next button's check (a single file or the markets' values are edited by hand)
        ServiceLocator.get(RecordStore.class).setActionType(action);
        if (action == ActionType.FILES) {
            if (fileDropPanel == null) {
                fileDropPanel = new FileTable(MarketHelper::readMarketName);
            }
            // Setting index 1 instead of adding keeps exactly one middle panel between the summary
            // and the button bar.
            content.getChildren().set(1, fileDropPanel.getView());
            VBox.setVgrow(fileDropPanel.getView(), Priority.ALWAYS);
            nextButton.disableProperty().unbind();
            // The next button stays disabled for as long as the drop table reports itself not
            // valid.
            nextButton.disableProperty().bind(fileDropPanel.validBinding().not());
        } else if (action == ActionType.MANUAL) {
            content.getChildren().set(1, textPanel.getNode());
            nextButton.disableProperty().unbind();
            nextButton.disableProperty().bind(textPanel.isValidBinding().not());
        } else {
            // Any action other than FILES or MANUAL raises IllegalArgumentException; the store was
            // given that action just above, before this check.
            throw new IllegalArgumentException(ViewText.decode("") + action);
        }
    }


    @Override
    public Node getView() {
        return root;
    }
}
