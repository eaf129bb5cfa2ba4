package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obveto.stub.ObvetoServer;
import com.sun.net.httpserver.HttpServer;

/**
 * Record sync against the stand-in server, from ContactSync (as StartupTasks runs it) through RemoteSyncTask and
 * RemoteApi. Every field name of a record is a hidden "" here, so a record travels as {"": its last value (the
 * status)}: the records below are named after their status, which lets the server's record meet its local twin.
 */
class RecordSyncTest {

    static HttpServer server;

    @TempDir
    static Path tmp;

    @BeforeAll
    static void start() throws Exception {
        try {
            javafx.application.Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
        // the stores' file names are hidden "" too: the data folder is user.home itself, a file here
        System.setProperty("user.home", tmp.resolve("home").toString());
        server = ObvetoServer.start(0);
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        ServerTest.signUp("sync.user@example.org");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static SubmitRecord local(String key) {
        TaskRecord app = new TaskRecord();
        app.setAccountId(key); // the app's key (TaskRecord.getNickname)
        ItemRepository.getInstance().add(app);
        SubmitRecord record = new SubmitRecord();
        record.setName(key);
        record.setTitle(key);
        record.setStatus(key);
        record.setCreatedDate(new Date(0));
        RecordStore2.getInstance().add(record);
        return record;
    }

    static List<?> held() {
        return (List<?>) ServerRequest.post(RemoteApi.SYNC, "",
                ServerRequest.withToken(new DataMap(ServerRequest.RECORDS, List.of()))).get(ServerRequest.RECORDS);
    }

    @Test
    void recordsSyncBothWays() throws Exception {
        // another device of the account left a record on the server
        ServerRequest.post(RemoteApi.SYNC, "", ServerRequest.withToken(
                new DataMap(ServerRequest.RECORDS, List.of(new DataMap("", "9")))));
        SubmitRecord nine = local("9");
        SubmitRecord seven = local("7");

        AtomicReference<SyncResult> told = new AtomicReference<>();
        SyncResult[] results = ContactSync.sync((book, author, reward) -> told.set(book));

        assertEquals(SyncResult.CHANGED, results[0]);
        assertEquals(SyncResult.CHANGED, told.get());
        // the server's record is merged into its local twin (its date field read from the record: 9 ms)
        assertEquals(new Date(9), nine.getStartTime());
        assertEquals(new Date(0), seven.getStartTime());
        // the local records are held by the server now
        String all = String.valueOf(held());
        assertTrue(all.contains("\"7\"") && all.contains("\"9\""), all);
    }

    @Test
    void backgroundRoundAsTheStartRunsIt() throws Exception {
        CountDownLatch told = new CountDownLatch(1);
        ContactSync.start((book, author, reward) -> told.countDown());
        ContactSync.stop();
        assertTrue(told.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && ContactSync.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(ContactSync.isRunning());
    }

    @Test
    void configurationAndFooter() throws Exception {
        ServerRequest.post("putconfig", "", new DataMap("config", new DataMap("files", List.of())));
        DataMap config = JsonUtils.fromJson(RemoteApi.fetchVersion(15000));
        assertTrue(config.containsKey("files"), config.toString());
        assertEquals(System.getProperty(AppConfig.SERVER_PROPERTY), RemoteApi.getConfig());
    }

    @Test
    void accountDataAndOnlineRuns() {
        AtomicReference<Object> data = new AtomicReference<>();
        RemoteClient.checkAccount("sync.user@example.org", (ok, answer) -> data.set(ok ? answer : null));
        assertNotNull(data.get());
        assertEquals(10, RemoteClient.postFlagged("dev1", "pw", false).getInt(RemoteClient.REMAINING));
        assertEquals(9, RemoteClient.postFlagged("dev1", "pw", true).getInt(RemoteClient.REMAINING));
        assertEquals(9, RemoteClient.postFlagged("dev1", "pw", false).getInt(RemoteClient.REMAINING));
    }
}
