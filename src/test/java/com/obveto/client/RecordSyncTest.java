package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Record sync against the stand-in server, from RecordSync (as StartupTasks runs it) through RemoteSyncTask and
 * RemoteApi. Each kind's round first reads its time window (TimestampStore) from the program's data folder, whose
 * system property has a hidden "" name the JDK refuses: every round stops there, is logged and reports FAILED. The
 * background rounds, the server's configuration and the account's data and online runs work.
 */
class RecordSyncTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerTest.startServer();
        ServerTest.signUp("sync.user@example.org");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void recordSyncStopsAtTheHiddenDataFolderKey() {
        AtomicReference<SyncResult> told = new AtomicReference<>();
        SyncResult[] results = RecordSync.sync((book, author, reward) -> told.set(book));
        assertArrayEquals(new SyncResult[] {SyncResult.FAILED, SyncResult.FAILED, SyncResult.EMPTY}, results);
        assertEquals(SyncResult.FAILED, told.get());
        LocalDataTest.assertStopsAtHiddenKey(new RemoteSyncTask()::primary); // the round's first step, as logged
    }

    @Test
    void backgroundRoundAsTheStartRunsIt() throws Exception {
        CountDownLatch told = new CountDownLatch(1);
        RecordSync.start((book, author, reward) -> told.countDown());
        RecordSync.stop();
        assertTrue(told.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && RecordSync.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(RecordSync.isRunning());
    }

    @Test
    void configurationAndFooter() throws Exception {
        ServerRequest.post("putconfig", "", new DataMap("config", new DataMap("files", List.of())));
        DataMap config = JsonUtils.fromJson(RemoteApi.fetchConfig(15000));
        assertTrue(config.containsKey("files"), config.toString());
        assertEquals(System.getProperty(AppConfig.SERVER_PROPERTY), RemoteApi.getServerAddress());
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
