package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

import com.obveto.stub.market.StubMarket;

/**
 * Markets: the stand-in plug-in is found through PluginSource/PluginLoader/MarketRegistry; login asks for a code. A
 * submission's task and its status check stop at the stores in the program's data folder, a system property whose
 * name is a hidden ("") string, which the JDK refuses.
 */
class MarketsTest extends ApplicationTest {

    @TempDir
    static Path plugins;

    @Override
    public void start(Stage stage) {
        ServiceLocator.setStage(stage);
        stage.setScene(new Scene(new StackPane(), 400, 300));
        stage.show();
    }

    @BeforeAll
    static void installPlugin() throws Exception {
        installPlugin(plugins);
    }

    /** Puts the plug-in jar (as the README's jar command makes it) where PluginSource looks; registers its market row. */
    static void installPlugin(Path plugins) throws Exception {
        try (OutputStream out = Files.newOutputStream(plugins.resolve("stub-market.jar"));
                JarOutputStream jar = new JarOutputStream(out)) {
            for (String name : List.of("StubMarket", "StubMarket$Held")) {
                String entry = "com/obveto/stub/market/" + name + ".class";
                jar.putNextEntry(new ZipEntry(entry));
                try (InputStream in = StubMarket.class.getResourceAsStream("/" + entry)) {
                    in.transferTo(jar);
                }
            }
        }
        System.setProperty(PluginSource.PLUGINS_PROPERTY, plugins.toString());
        RecordItem market = new RecordItem();
        market.setLabel(StubMarket.ADDRESS);
        market.setName("Stub market");
        EntryRegistry.setEntries(new ArrayList<>(List.of(market)));
    }

    /** Types into the verify-code dialog the digits its picture shows. */
    static void answerCodeDialog(FxRobot robot) throws Exception {
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> robot.lookup(n -> n instanceof ImageView
                && ((ImageView) n).getImage() != null && n.getScene().getWindow().isShowing()).tryQuery().isPresent());
        ImageView view = robot.lookup(n -> n instanceof ImageView && ((ImageView) n).getImage() != null).query();
        TextField field = robot.lookup(n -> n instanceof TextField && n.getScene() == view.getScene()).query();
        Button ok = robot.lookup(n -> n instanceof Button && n.getScene() == view.getScene()).query();
        String code = readCode(view.getImage());
        robot.interact(() -> {
            field.setText(code);
            ok.fire();
        });
    }

    /** Reads the seven-segment digits the stand-in draws (segments a..g, 20x36 cells 34 px apart). */
    static String readCode(Image img) {
        int[][] seg = { {3, 0, 14, 3}, {17, 3, 3, 14}, {17, 19, 3, 14}, {3, 33, 14, 3}, {0, 19, 3, 14}, {0, 3, 3, 14}, {3, 16, 14, 3} };
        String[] lit = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg" };
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            StringBuilder on = new StringBuilder();
            for (int s = 0; s < 7; s++) {
                int[] r = seg[s];
                if (img.getPixelReader().getColor(15 + i * 34 + r[0] + r[2] / 2, 9 + r[1] + r[3] / 2).getBrightness() < 0.8) {
                    on.append((char) ('a' + s));
                }
            }
            code.append(List.of(lit).indexOf(on.toString()));
        }
        return code.toString();
    }

    @Test
    void pluginIsLoadedAndLoginAsksForTheCodeOnce() throws Exception {
        Option account = new Option();
        account.setOwner(StubMarket.ADDRESS);
        account.setName("alice");
        account.setDescription("secret");
        CompletableFuture<String> first = new CompletableFuture<>();
        new Thread(() -> LoginHelper.login(account, (ok, msg) -> first.complete(ok + " " + msg))).start();
        answerCodeDialog(this);
        assertEquals("true Logged in", first.get(20, TimeUnit.SECONDS));
        // found by its annotation among the gathered class bytes, keyed by its address's host
        assertEquals(StubMarket.HOST, MarketRegistry.getCookieHost(StubMarket.class));
        assertTrue(MarketRegistry.getMarket(StubMarket.ADDRESS) instanceof StubMarket);

        // a known account logs in again without a code; a wrong password is refused with the market's message
        CompletableFuture<String> again = new CompletableFuture<>();
        LoginHelper.login(account, (ok, msg) -> again.complete(ok + " " + msg));
        assertEquals("true Logged in", again.get(5, TimeUnit.SECONDS));
        account.setDescription("wrong");
        CompletableFuture<String> wrong = new CompletableFuture<>();
        LoginHelper.login(account, (ok, msg) -> wrong.complete(ok + " " + msg));
        assertEquals("false Wrong user name or password", wrong.get(5, TimeUnit.SECONDS));
    }

    @Test
    void submitAndStatusCheckStopAtTheStoresHiddenKey() {
        // the task looks the submission's market account up in its store, the status check first the submissions'
        // store: both kept in the program's data folder, whose system property's name is hidden ("")
        RecordItem market = EntryRegistry.getEntry(StubMarket.ADDRESS);
        TaskRecord app = new TaskRecord();
        app.setAccountId("com.example.app"); // the package name (getNickname)
        SubmitRecord record = new SubmitRecord();
        record.setName(app.getNickname());
        record.setTitle(StubMarket.ADDRESS);
        LocalDataTest.assertStopsAtHiddenKey(
                () -> new SubmitManager().submitRecord(new SubmitTaskListener(app, market, record)));
        LocalDataTest.assertStopsAtHiddenKey(() -> AppSubmitter.submit(record, app, market));
    }
}
