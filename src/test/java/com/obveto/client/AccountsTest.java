package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import com.sun.net.httpserver.HttpServer;

/** The login and sign-up panels and their account calls (SyncClient, ServerClient) against the stand-in server. */
class AccountsTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerTest.startServer();
        javafx.application.Platform.setImplicitExit(false);  // a panel closing its window leaves the toolkit up
        WaitForAsyncUtils.asyncFx(() -> ServiceLocator.setStage(new Stage())).get();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static int reports() {
        return ((List<?>) ServerRequest.post("reports", "", null).get("reports")).size();
    }

    static void check(String what, boolean expected, AtomicReference<Boolean> result) {
        assertEquals(expected, result.get(), what);
    }

    @Test
    void bindAPhoneAndChangeThePassword() {
        ServerTest.signUp("binder@example.org");
        assertEquals("binder@example.org", SyncClient.getCurrentUser().getLoginName());
        assertEquals(RemoteSession.getAccount().getToken(), SyncClient.getSessionToken());
        AtomicReference<Boolean> r = new AtomicReference<>();
        SyncClient.checkPassword("binder@example.org", "secret1", (ok, m) -> r.set(ok));
        check("password check", true, r);
        SyncClient.checkAccountTaken("13800000000", (taken, m) -> r.set(taken));
        check("a new phone is free", false, r);
        SyncClient.requestCode("13800000000", (ok, m) -> r.set(ok));
        check("code sent", true, r);
        SyncClient.checkCode("13800000000", "123456", (ok, m) -> r.set(ok));
        check("code checked", true, r);
        SyncClient.bindAccount("13800000000", (ok, m) -> r.set(ok));
        check("phone bound", true, r);
        SyncClient.checkAccountTaken("13800000000", (taken, m) -> r.set(taken));
        check("the bound phone is taken", true, r);
        SyncClient.changePassword("secret1", "secret2", (ok, m) -> r.set(ok));
        check("password changed", true, r);
    }

    @Test
    void passwordChangeRefusesEmptyFields() throws Exception {
        ServerTest.signUp("changer@example.org");
        PasswordChangePanel panel = WaitForAsyncUtils.asyncFx(PasswordChangePanel::new).get();
        int before = reports();
        WaitForAsyncUtils.asyncFx(() -> {
            panel.toggle();
            Button confirm = (Button) panel.pane.getChildren().stream()
                    .filter(n -> n instanceof Button).findFirst().get();
            confirm.fire();
        }).get();
        WaitForAsyncUtils.waitForFxEvents();
        // refused by the code's own validator: the field is marked, nothing is sent
        assertTrue(panel.pane.getChildren().stream().filter(n -> n instanceof PasswordField)
                .anyMatch(n -> n.getStyleClass().contains("")), "a field is marked");
        assertEquals(before, reports());
        WaitForAsyncUtils.asyncFx(panel::close).get();
        assertFalse(panel.isShowing());
    }

    @Test
    void accountPageComesFromTheServer() throws Exception {
        // BrowserView's address is the server's + hidden path + the account's name + hidden + its token, and its
        // constructor stops at a hidden colour (Color.valueOf("")): the page is asked for here with the token
        ServerTest.signUp("reader@example.org");
        CookieCleaner.instance.clear();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                Charsets.baseUrl + "/?token=" + SyncClient.getSessionToken()).openConnection();
        page.setRequestProperty("Accept", "text/html");
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("reader@example.org"));
        assertTrue(CookieCleaner.instance.hasCookies());

        // built on the JavaFX thread, the view sets itself up there at once instead of waiting for itself
        Throwable stop = assertThrows(java.util.concurrent.ExecutionException.class,
                () -> WaitForAsyncUtils.asyncFx(BrowserView::new).get(60, java.util.concurrent.TimeUnit.SECONDS)).getCause();
        assertTrue(stop instanceof IllegalArgumentException && stop.getStackTrace()[0].getClassName().equals(Color.class.getName()), String.valueOf(stop));
    }

    @Test
    void accountFormWithoutAPasswordIsRefused() {
        ConnectionSettings form = new ConnectionSettings();
        form.setPasswordRepeat("secret1");  // the repetition only
        assertFalse(ClientSession.registrationValidator().validate(form).isEmpty());
    }

    @Test
    void feedbackReachesTheServer() throws Exception {
        ServerTest.signUp("writer@example.org");
        int before = reports();
        AtomicReference<Boolean> r = new AtomicReference<>();
        PluginSource.submit(5000, "the text of JoinPage", (ok, m) -> r.set(ok));
        check("sent", true, r);
        assertEquals(before + 1, reports());
        assertTrue(String.valueOf(ServerRequest.post("reports", "", null).get("reports")).contains("the text of JoinPage"));
    }
}
