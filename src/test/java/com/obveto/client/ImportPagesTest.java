package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Issue 8, manual mode: the items' table (TablePane) assigns the package to the rows given a value. The table is not
 * shown and its cells are made one by one: the account column's cell (ChoiceCell) lists the user's accounts from their
 * store (RecordRepository), whose file is in the data folder, a system property with a hidden ("") name the JDK refuses.
 */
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
    }

    /** The cell a column of the table makes for a row, as the table's skin makes it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TableCell<RecordItem, ?> cell(TableView<RecordItem> table, int column, int row) throws Exception {
        return WaitForAsyncUtils.asyncFx(() -> {
            TableColumn c = table.getColumns().get(column);
            TableCell<RecordItem, ?> cell = (TableCell<RecordItem, ?>) c.getCellFactory().call(c);
            cell.updateTableView(table);
            cell.updateTableColumn(c);
            cell.updateIndex(row);
            return cell;
        }).get();
    }

    @Test
    @SuppressWarnings("unchecked")
    void manualModeAssignsTheChosenRows() throws Exception {
        assertFalse(pane.isValidBinding().get());
        assertFalse(pane.assignFiles());
        interact(() -> store.getItems().get(1).setText("account-key"));
        assertTrue(pane.isValidBinding().get());
        assertTrue(pane.assignFiles());
        assertEquals(new File("/tmp/app.apk"), store.getItems().get(1).getFile());
        assertTrue(store.getItems().get(1).isFlag());
        assertFalse(store.getItems().get(0).isFlag());

        // the last column's button takes its row out of the table
        TableView<RecordItem> table = (TableView<RecordItem>) pane.getNode();
        TableCell<RecordItem, ?> first = cell(table, 2, 0);
        interact(() -> ((Button) first.getGraphic()).fire());
        assertEquals(2, table.getItems().size());
        // the account column's cell reads the accounts' store: it stops at the data folder's hidden key
        LocalDataTest.assertStopsAtHiddenKey(assertThrows(ExecutionException.class, () -> cell(table, 1, 0)), IoUtils2.class);

        // the editable cell's error mark (EditableCell.isAcceptable)
        assertTrue(StatusMessages.isError(""));
        assertTrue(StatusMessages.isError("a<b"));
        assertFalse(StatusMessages.isError("title"));
    }
}
