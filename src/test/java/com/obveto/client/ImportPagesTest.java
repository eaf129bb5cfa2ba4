package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;

/** Issue 8, manual mode: the items' table (TablePane) assigns the package to the rows given a value. */
class ImportPagesTest extends ApplicationTest {

    private TablePane pane;
    private RecordStore store;

    @Override
    public void start(Stage stage) {
        EntryRegistry.setEntries(Arrays.asList(ImportFlowTest.item("m1"), ImportFlowTest.item("m2"), ImportFlowTest.item("m3")));
        store = new RecordStore();
        ServiceLocator.register(RecordStore.class, store);
        TaskRecord book = new TaskRecord();
        book.setAccountId("com.example.app");
        book.setHint("/tmp/app.apk");
        store.setActionType(ActionType.MANUAL);
        store.setBookInfo(book);
        pane = new TablePane();
        pane.refresh();
        stage.setScene(new Scene(new StackPane(pane.getNode()), 800, 400));
        stage.show();
    }

    @Test
    void manualModeAssignsTheChosenRows() {
        assertFalse(pane.isValidBinding().get());
        assertFalse(pane.assignFiles());
        interact(() -> store.getItems().get(1).setText("account-key"));
        assertTrue(pane.isValidBinding().get());
        assertTrue(pane.assignFiles());
        assertEquals(new File("/tmp/app.apk"), store.getItems().get(1).getFile());
        assertTrue(store.getItems().get(1).isFlag());
        assertFalse(store.getItems().get(0).isFlag());

        // the last column's button takes its row out of the table
        TableView<?> table = (TableView<?>) pane.getNode();
        RowDeleteCell<?> first = lookup(n -> n instanceof RowDeleteCell && ((RowDeleteCell<?>) n).getIndex() == 0)
                .query();
        interact(() -> ((Button) first.getGraphic()).fire());
        assertEquals(2, table.getItems().size());

        // the editable cell's error mark (001 EditableCell.isAcceptable)
        assertTrue(StatusMessages.isError(""));
        assertTrue(StatusMessages.isError("a<b"));
        assertFalse(StatusMessages.isError("title"));
    }
}
