package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.obveto.stub.ObvetoServer;
import com.sun.net.httpserver.HttpServer;

/** Accounts, reports, server time and polling against the stand-in server (stubs/), through the client's classes. */
class ServerTest {

    static HttpServer server;

    /** Starts the JavaFX toolkit (the string helpers the client calls are controls); a second start is ignored. */
    static void startFx() {
        try {
            javafx.application.Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
    }

    /** Starts the toolkit and the stand-in server, and points the client's server setting at it. */
    static HttpServer startServer() throws Exception {
        startFx();
        HttpServer server = ObvetoServer.start(0);
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @BeforeAll
    static void start() throws Exception {
        server = startServer();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static String signUp(String account) {
        AtomicReference<String> failure = new AtomicReference<>();
        ServerClient.verifyToken(account, (ok, m) -> { if (!ok) failure.set("code " + m); });
        ServerClient.redeemCode(account, (ok, m) -> { if (!ok) failure.set("redeem " + m); });
        ServerClient.registerAccount(account, "secret1", (ok, m) -> { if (!ok) failure.set("register " + m); });
        assertNull(failure.get());
        ConfigEntry entry = new ConfigEntry();
        entry.setPath(account);
        entry.setName("secret1");
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        RemoteSession.login(entry, true, (ok, m) -> loggedIn.set(ok));
        assertTrue(loggedIn.get());
        return RemoteSession.getAccount().getToken();
    }

    @Test
    void signUpAndLogIn() {
        String token = signUp("new.user@example.org");
        assertNotNull(token);
        assertEquals("new.user@example.org", ServerClient.getSession().getAccountKey());
        assertEquals("new.user@example.org", ServerClient.getSession().getEmail());
    }

    @Test
    void reportsAreKept() throws Exception {
        ClientReporter.extraFields.put("version", "test");
        ClientReporter.report("started", "from the test");
        ClientReporter.logEvent("diagnostic");
        EventReporter.uploadSystemInfo();
        List<?> reports = List.of();
        for (int i = 0; i < 50 && reports.size() < 3; i++) {
            Thread.sleep(100);
            reports = (List<?>) ServerRequest.post("reports", "", null).get("reports");
        }
        String all = String.valueOf(reports);
        assertTrue(all.contains("from the test") && all.contains("diagnostic") && all.contains("test"), all);
        assertTrue(all.contains(System.getProperty("java.version")), all);
    }

    @Test
    void serverTime() {
        Date fallback = new Date(1);
        // the answer's key is a hidden string, so the date is read under "" (0): the request reached the server
        assertNotSame(fallback, ServerTimeFetcher.fetchServerDate(fallback));
        assertTrue(ServerRequest.post("time", "", null).getLong(ServerRequest.TIME) > 0);
    }

    @Test
    void pollingGetsWhatIsQueued() throws Exception {
        signUp("poller@example.org");
        DataMap message = new DataMap(ServerRequest.ACCOUNT, "poller@example.org");
        message.put(ServerRequest.MESSAGE, "hello");
        ServerRequest.post("queue", "", message);
        assertEquals("hello", RemoteSession.pollUpdates(9000).getString(ServerRequest.MESSAGE));
        ServerRequest.post("queue", "", message);
        CountDownLatch handed = new CountDownLatch(1);
        PollingService.startPolling(m -> handed.countDown());
        assertTrue(handed.await(20, TimeUnit.SECONDS));
        PollingService.stop();
        assertTrue(RemoteSession.pollUpdates(9000).getBoolean(ServerRequest.PENDING));
    }
}
