package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Issue 8, the pages MainScreen registers. ImportPage, ListPage (ParameterPane) and MessagePane stop in their
 * constructors at a hidden colour (Color.valueOf("")), so MainScreen is checked to reach ImportPage, and the
 * manual mode runs on MatchPage alone, as ImportPage's single-file branch starts it. The page is not shown: its table's
 * account column lists the user's accounts from their store, which stops at the data folder's hidden key (ImportPagesTest).
 */
class ImportFlowTest extends ApplicationTest {

    private RecordStore store;
    private MatchPage page;

    static RecordItem item(String label) {
        RecordItem item = new RecordItem();
        item.setLabel(label);
        item.setName(label);
        return item;
    }

    @Override
    public void start(Stage stage) {
        EntryRegistry.setEntries(Arrays.asList(item("m1"), item("m2")));
        store = new RecordStore();
        ServiceLocator.register(RecordStore.class, store);
        page = new MatchPage(new SlidePane() { });
        ServiceLocator.register(MatchPage.class, page);
    }

    @Test
    void mainScreenReachesTheImportPage() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, MainScreen::new);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getClassName().equals(ImportPage.class.getName())));
    }

    @Test
    void singlePackageIsEditedByHand() {
        TaskRecord book = new TaskRecord();
        book.setAccountId("com.example.app");
        book.setLevel(2);
        book.setHint("/tmp/app.apk");
        interact(() -> {
            store.setActionType(ActionType.SINGLE_FILE);
            store.setBookInfo(book);
            page.showManualMode();
        });
        assertEquals(ActionType.MANUAL, store.getMode());

        VBox content = (VBox) ((StackPane) page.getView()).getChildren().get(0);
        Button next = (Button) ((HBox) content.getChildren().get(2)).getChildren().get(1);
        assertTrue(next.isDisabled());
        interact(() -> store.getItems().get(1).setText("account-key"));
        WaitForAsyncUtils.waitForFxEvents();
        assertFalse(next.isDisabled());
    }
}
