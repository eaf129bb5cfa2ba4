package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

import com.obveto.stub.market.StubMarket;

/** Markets in the home tab: the markets with the user's accounts, the submissions' table and their sending. */
class MarketPagesTest extends ApplicationTest {

    @TempDir
    static Path plugins;

    private TaskManager state;
    private MarketView view;

    @BeforeAll
    static void installPlugin() throws Exception {
        MarketsTest.installPlugin(plugins);
        // the progress cells' colours are hidden strings (Color.valueOf(""))
        WaitForAsyncUtils.autoCheckException = false;
    }

    @Override
    public void start(Stage stage) {
        ServiceLocator.setStage(stage);
        state = new TaskManager() {
            @Override
            public Node createNode(int step, int count) {
                return new Pane();
            }
        };
        ServiceLocator.register(TaskManager.class, state);
        view = new MarketView(state);
        ServiceLocator.register(MarketView.class, view);
        stage.setScene(new Scene(new StackPane(view.getView()), 800, 500));
        stage.show();
    }

    @Test
    void submissionsAreMadeSentAndFollowed(@TempDir Path dir) throws Exception {
        RecordItem market = EntryRegistry.getEntry(StubMarket.ADDRESS);
        market.setFile(Files.write(dir.resolve("app.apk"), new byte[] {1, 2}).toFile());
        GameData.setEntries(List.of());
        Option account = new Option();
        account.setOwner(StubMarket.ADDRESS);
        account.setName("carol");
        account.setDescription("pw");
        RecordRepository.getInstance().add(account);
        Account profile = new Account();
        profile.setUsername("carol-app");
        state.setAccount(profile);

        // the market the user has an account on is shown; starting makes the profile's submission to it
        assertTrue(state.getAccounts().get(0).isVisible());
        assertEquals(List.of("carol"), state.getAccountNames());
        state.start();
        Account2 item = state.getItems().get(0);
        assertEquals(account.key(), item.getAlias());
        assertEquals(StubMarket.ADDRESS, item.getGroupId());
        interact(view::refresh2);
        TableView<?> table = lookup(n -> n instanceof TableView).query();
        assertEquals(1, table.getItems().size());
        assertTrue(state.hasSubmittable());

        // sent through the plug-in: the market asks for a code once; the app has no market category, which the
        // submission's check refuses (17)
        state.submit();
        assertTrue(item.getStatus() == 20 || (item.getStatus() >= 11 && item.getStatus() <= 16));
        assertFalse(state.canClear());
        MarketsTest.answerCodeDialog(this);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> item.getStatus() == 17);
        WaitForAsyncUtils.waitForFxEvents();
        assertEquals(17, ((Account2) table.getItems().get(0)).statusProperty().get());

        // sent again from its row's button; then the table is cleared
        assertTrue(state.updateItem(item));
        assertEquals(0, item.getStatus());
        assertTrue(state.canClear());
        state.clearItems();
        assertTrue(state.getItems().isEmpty());
    }
}
