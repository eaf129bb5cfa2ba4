package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import com.sun.net.httpserver.HttpServer;

/** The home tab's state (TaskManager: user, records, mode, permissions) and LoadingView/OutcomePane. */
class FlowTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerTest.startServer();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void permissionsAndModeAreTheTaskManagers() {
        TaskManager state = new TaskManager();
        ServiceLocator.register(TaskManager.class, state);
        assertTrue(ErrorKeys.hasPermission(PropertyKey.GENERAL));
        assertFalse(ErrorKeys.hasPermission(PropertyKey.SETTINGS));
        state.setUser(new DataMap(ErrorKeys.decode(""), "1"));  // the permission's key is hidden ("")
        assertTrue(ErrorKeys.hasPermission(PropertyKey.SETTINGS));
        assertEquals(AppMode.NORMAL, state.getMode());
        state.setMode(AppMode.g);
        assertSame(AppMode.g, ServiceLocator.get(TaskManager.class).getMode());
        assertTrue(ErrorKeys.contains(Keys.y) && ErrorKeys.contains(Keys.b));
        assertFalse(ErrorKeys.contains(Keys.m));
    }

    @Test
    void loadingViewFetchesTheAccountDataOrShowsTheError() throws Exception {
        ServerTest.signUp("flow@example.org");
        CountDownLatch fetched = new CountDownLatch(1);
        TaskManager state = new TaskManager() {
            @Override
            public void setRecords(java.util.List<DataMap> records) {
                super.setRecords(records);
                fetched.countDown();
            }
        };
        Account account = new Account();
        account.setUsername("flow@example.org");
        state.setAccount(account);
        ServiceLocator.register(TaskManager.class, state);
        AtomicReference<String> shown = new AtomicReference<>();
        LoadingView loading = WaitForAsyncUtils.asyncFx(() -> new LoadingView(state)).get();
        OutcomePane welcome = WaitForAsyncUtils.asyncFx(() -> new OutcomePane(state) {
            @Override
            public void showState(boolean success, String infoMsg, File file) {
                shown.set(success + " " + infoMsg);
                super.showState(success, infoMsg, file);  // stops at a hidden colour (Color.valueOf(""))
            }
        }).get();
        ServiceLocator.register(OutcomePane.class, welcome);

        // the server answers the account's data (ok): the user and records are taken; their keys are hidden ("")
        loading.start();
        assertTrue(fetched.await(10, TimeUnit.SECONDS));

        RemoteSession.logout();  // no session: the server refuses, and the error page is given the refusal
        loading.start();
        long end = System.currentTimeMillis() + 10000;
        while (shown.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(shown.get().startsWith("false ") && shown.get().contains("127.0.0.1"), shown.get());
    }

    @Test
    void loadingPaneAnimatesOnceUntilClosed() throws Exception {
        LoadingPane pane = new LoadingPane(null);
        pane.play();
        pane.play();
        java.util.List<Thread> animations = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == LoadingPane.class).collect(java.util.stream.Collectors.toList());
        assertEquals(1, animations.size());
        assertTrue(animations.get(0).isDaemon());  // it does not keep the program running
        pane.close();
        animations.get(0).join(5000);
        assertFalse(animations.get(0).isAlive());
    }
}
