package com.obveto.client;

import java.util.function.BiConsumer;

import org.apache.log4j.Logger;

/**
 * The client of the account calls to the client's own server (through RemoteSession and ServerRequest): the
 * logged-in account, the password check, binding a phone or e-mail to the account, the password change.
 * Each call runs on the calling thread and answers its callback (ok, message).
 */
public class SyncClient {

    private static final Logger log = Logger.getLogger(SyncClient.class);

    /** The logged-in account (RemoteSession's session); null before the login. */
    public static RemoteSession.Session getCurrentUser() {
        return RemoteSession.getAccount();
    }

    /** The session token of the logged-in account. */
    public static String getSessionToken() {
        RemoteSession.Session user = getCurrentUser();
        return user == null ? null : user.getToken();
    }

    /** Checks the password of the logged-in account (AuthView, before a phone or e-mail is bound). */
    public static void checkPassword(String account, String password, BiConsumer<Boolean, String> callback) {
        DataMap values = new DataMap(ServerRequest.ACCOUNT, account);
        values.put(ServerRequest.PASSWORD, password);
        call(VERIFY, values, callback);
    }

    /** Asks whether the account (a phone number or e-mail address) is taken already: the callback's flag. */
    public static void checkAccountTaken(String account, BiConsumer<Boolean, String> callback) {
        try {
            DataMap answer = ServerRequest.post(CHECK, RemoteSession.decode(""),
                    ServerRequest.withToken(new DataMap(ServerRequest.ACCOUNT, account)));
            callback.accept(answer.getBoolean(EXISTS), answer.getString(ServerRequest.MESSAGE));
        } catch (RuntimeException e) {
            log.warn(RemoteSession.decode(""), e);
            callback.accept(true, e.getMessage());
        }
    }

    /** Has the server send a code to the account (a phone number or e-mail address). */
    public static void requestCode(String account, BiConsumer<Boolean, String> callback) {
        call(ServerRequest.CODE, new DataMap(ServerRequest.ACCOUNT, account), callback);
    }

    /** Checks the code the account was sent. */
    public static void checkCode(String account, String code, BiConsumer<Boolean, String> callback) {
        DataMap values = new DataMap(ServerRequest.ACCOUNT, account);
        values.put(ServerRequest.CODE, code);
        call(REDEEM, values, callback);
    }

    /** Binds the checked account (phone number or e-mail address) to the logged-in account. */
    public static void bindAccount(String account, BiConsumer<Boolean, String> callback) {
        call(BIND, new DataMap(ServerRequest.ACCOUNT, account), callback);
    }

    /** Changes the password of the logged-in account. */
    public static void changePassword(String password, String newPassword, BiConsumer<Boolean, String> callback) {
        DataMap values = new DataMap(ServerRequest.PASSWORD, password);
        values.put(NEW_PASSWORD, newPassword);
        call(PASSWORD, values, callback);
    }

    private static void call(String op, DataMap values, BiConsumer<Boolean, String> callback) {
        try {
            DataMap answer = ServerRequest.post(op, RemoteSession.decode(""), ServerRequest.withToken(values));
            callback.accept(answer.getBoolean(ServerRequest.OK), answer.getString(ServerRequest.MESSAGE));
        } catch (RuntimeException e) {
            log.warn(RemoteSession.decode(""), e);
            callback.accept(false, e.getMessage());
        }
    }

    private static final String VERIFY = "verify", CHECK = "check", EXISTS = "exists", REDEEM = "redeem", BIND = "bind",
            PASSWORD = "password", NEW_PASSWORD = "newPassword";
}
