package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

/** The dialogs of the program's start: DetailDialog shows an entry, ProgressOverlay stays open while a step runs. */
class WindowsDialogsTest {

    @BeforeAll
    static void start() throws Exception {
        ServerTest.startFx();
        WaitForAsyncUtils.asyncFx(() -> {
            Stage owner = new Stage();
            owner.setScene(new Scene(new Pane(), 800, 600));
            ServiceLocator.setStage(owner);
            owner.show();
        }).get();
    }

    @Test
    void detailDialogShowsTheEntryAndCloses() throws Exception {
        WaitForAsyncUtils.asyncFx(() -> {
            AccountEntry entry = new AccountEntry();
            entry.setTitle("Market A");
            DetailDialog dialog = new DetailDialog();
            dialog.setItem(entry);
            dialog.setMode(DetailDialog.MODE_DEFAULT);
            dialog.open();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.root.getChildren().stream()
                    .anyMatch(n -> n instanceof Label && "Market A".equals(((Label) n).getText())));
            dialog.close();
            assertFalse(dialog.isShowing());
        }).get();
    }

    @Test
    void progressOverlayStaysOpenWhileRunning() throws Exception {
        WaitForAsyncUtils.asyncFx(() -> {
            ProgressOverlay overlay = new ProgressOverlay();
            overlay.toggle();
            overlay.setProgress(0.5);
            overlay.hideOverlay();
            assertTrue(overlay.isShowing());
            assertTrue(overlay.root.getChildren().stream().anyMatch(n -> n instanceof ProgressIndicator));
            overlay.setProgress(1.0);
            overlay.hideOverlay();
            assertFalse(overlay.isShowing());
            assertFalse(overlay.root.getChildren().stream().anyMatch(n -> n instanceof ProgressIndicator));
        }).get();
    }
}
