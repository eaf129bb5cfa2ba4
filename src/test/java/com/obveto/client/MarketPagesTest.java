package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

import com.obveto.stub.market.StubMarket;

/**
 * Markets in the home tab: the markets with the user's accounts, the submissions' table and their sending. The user's
 * market accounts are kept in a store in the program's data folder, a system property whose name is a hidden ("")
 * string, which the JDK refuses: making, sending and starting the submissions stop there.
 */
class MarketPagesTest extends ApplicationTest {

    @TempDir
    static Path plugins;

    private TaskManager state;
    private MarketView view;
    private ActionPanel actions;

    @BeforeAll
    static void installPlugin() throws Exception {
        MarketsTest.installPlugin(plugins);
        // the progress cells' colours are hidden strings (Color.valueOf("")); the account cells stop at the store
        WaitForAsyncUtils.autoCheckException = false;
    }

    @Override
    public void start(Stage stage) {
        ServiceLocator.setStage(stage);
        state = new TaskManager();
        ServiceLocator.register(TaskManager.class, state);
        actions = new ActionPanel(state);
        ServiceLocator.register(ActionPanel.class, actions);
        view = new MarketView(state);
        ServiceLocator.register(MarketView.class, view);
        stage.setScene(new Scene(new StackPane(actions.getView(), view.getView()), 800, 500));
        stage.show();
    }

    @Test
    void makingAndSendingStopAtTheAccountsHiddenKeyTheTableKeepsItsRules() throws Exception {
        Account profile = new Account();
        profile.setUsername("carol-app");
        state.setAccount(profile);
        // the markets shown are those the user has an account on, read from the accounts' store: making stops there
        LocalDataTest.assertStopsAtHiddenKey(state::start);

        // a submission to the market is listed (its account cell's tooltip reads the store, and stops there as the
        // page is drawn); sending it looks its account up in the same store, and stops there
        MarketSubmission item = new MarketSubmission();
        item.setProblemId(StubMarket.ADDRESS);
        state.addItem(item);
        interact(view::reloadItems);
        TableView<?> table = lookup(n -> n instanceof TableView).query();
        assertEquals(1, table.getItems().size());
        assertTrue(state.hasSubmittable());
        LocalDataTest.assertStopsAtHiddenKey(state::submit);

        // a refused one is sent again from its row's button; then the table is cleared
        item.setStatus(17);
        assertTrue(state.updateItem(item));
        assertEquals(0, item.getStatus());
        assertTrue(state.canClear());
        state.clearItems();
        assertTrue(state.getItems().isEmpty());
    }

    @Test
    void aTablesCountFollowsItsNewItemsList() {
        FilteredTableView<String> table = new FilteredTableView<>(s -> true);
        table.getItems().add("a");
        assertEquals(1, table.getCountBinding().get());
        table.setItems(javafx.collections.FXCollections.observableArrayList(table.getItems()));  // the same item
        assertEquals(1, table.getCountBinding().get());
        table.getItems().add("b");
        assertEquals(2, table.getCountBinding().get());
    }

    @Test
    void startingStopsAtTheAccountsHiddenKey() throws Exception {
        Account profile = new Account();
        profile.setUsername("dave-app");
        state.setAccount(profile);

        // ActionPanel's start: the progress first checks that the user has a market account, in the accounts' store
        interact(actions::close);
        javafx.scene.control.Button start = lookup(n -> n instanceof javafx.scene.control.Button
                && n.getParent().getParent().getParent() == actions.getView()
                && n.getParent().getChildrenUnmodifiable().indexOf(n) == 1).query();
        LocalDataTest.assertStopsAtHiddenKey(() -> WaitForAsyncUtils.asyncFx(start::fire).get());

        // ServerListPane is built up to its separator's colour, a hidden string (Color.valueOf(""))
        IllegalArgumentException hidden = assertThrows(IllegalArgumentException.class, () -> new ServerListPane(state));
        assertTrue(java.util.Arrays.stream(hidden.getStackTrace()).anyMatch(f -> f.getClassName().equals(ServerListPane.class.getName())));
        // its back button: the logins stop and the submissions are let go
        state.addItem(new MarketSubmission());
        interact(() -> ServiceLocator.get(OrderService.class).reset());
        assertTrue(state.getItems().isEmpty());
    }
}
