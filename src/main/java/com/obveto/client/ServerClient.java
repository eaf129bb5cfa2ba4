package com.obveto.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BiConsumer;

import com.alibaba.fastjson.JSON;

import org.apache.log4j.Logger;

/**
 * The account calls of the sign-up panel (ActivationPane) to the client's own server: code checks, registration,
 * the account's data; the session and the app queries go to {@link RemoteSession}. Each call runs on the calling thread and answers its callback (ok, message).
 */
public class ServerClient {

    private static final Logger log = Logger.getLogger(ServerClient.class);

    public static RemoteSession.Session getSession() {
        return RemoteSession.getAccount();
    }

    /** Checks the account (phone or e-mail) and has the server send it a code. */
    public static void verifyToken(String account, BiConsumer<Boolean, String> callback) {
        call("code", new DataMap(ServerRequest.ACCOUNT, account), callback);
    }

    /** Redeems the code sent to the account. */
    public static void redeemCode(String account, BiConsumer<Boolean, String> callback) {
        call("redeem", new DataMap(ServerRequest.ACCOUNT, account), callback);
    }

    /** Registers the account with its password; the session the server answers is kept. */
    public static void registerAccount(String account, String password, BiConsumer<Boolean, String> callback) {
        DataMap values = new DataMap(ServerRequest.ACCOUNT, account);
        values.put(ServerRequest.PASSWORD, password);
        call("register", values, callback);
    }

    /** Logs the account in and writes what the server holds for it (the session's details) into the file. */
    public static void downloadToFile(String account, String password, File file, BiConsumer<Boolean, String> callback) {
        DataMap values = new DataMap(ServerRequest.ACCOUNT, account);
        values.put(ServerRequest.PASSWORD, password);
        call("login", values, (ok, message) -> {
            if (ok) {
                try {
                    if (file.getParentFile() != null) {
                        Files.createDirectories(file.getParentFile().toPath());
                    }
                    Files.write(file.toPath(), JSON.toJSONString(RemoteSession.getAccount().getDetails()).getBytes(Charsets.UTF_8));
                } catch (IOException e) {
                    log.warn(Session.decode(""), e);
                    callback.accept(false, e.getMessage());
                    return;
                }
            }
            callback.accept(ok, message);
        });
    }

    /** Sends the file's content to the server for the logged-in account. */
    public static void submitFile(File file, BiConsumer<Boolean, String> callback) {
        try {
            DataMap values = new DataMap("file", file.getName());
            values.put("content", new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8));
            call("submit", ServerRequest.withToken(values), callback);
        } catch (IOException e) {
            log.warn(Session.decode(""), e);
            callback.accept(false, e.getMessage());
        }
    }

    /** What the server holds about an app (its package name and version code). */
    public static DataMap queryStatus(String packageName, int versionCode) {
        return RemoteSession.queryRecord(packageName, versionCode);
    }

    private static void call(String op, DataMap values, BiConsumer<Boolean, String> callback) {
        try {
            DataMap answer = ServerRequest.post(op, Session.decode(""), values);
            boolean ok = answer.getBoolean(ServerRequest.OK);
            if (ok && answer.getString(ServerRequest.TOKEN) != null) {
                RemoteSession.open(answer);
            }
            callback.accept(ok, answer.getString(ServerRequest.MESSAGE));
        } catch (RuntimeException e) {
            log.warn(Session.decode(""), e);
            callback.accept(false, e.getMessage());
        }
    }
}
