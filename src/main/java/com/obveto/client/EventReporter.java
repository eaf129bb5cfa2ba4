package com.obveto.client;

import java.util.UUID;

import com.alibaba.fastjson.JSON;

/**
 * Sends the client's events to its own server in the background: each report carries the device, the session,
 * the logged-in account and the event's values.
 */
public class EventReporter {

    private static final String deviceId = UUID.nameUUIDFromBytes(
            (SystemInfo.getHostName2() + SystemInfo.getMacAddresses()).getBytes(Charsets.UTF_8)).toString();

    private static volatile String sessionId = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return deviceId;
    }

    /** Starts a new session of events (a new import). */
    public static void generateSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    private static void upload(String event, Object... values) {
        DataMap report = new DataMap();
        report.put("device", deviceId);
        report.put("session", sessionId);
        report.put(ServerRequest.ACCOUNT, RemoteSession.getAccount() == null ? null : RemoteSession.getAccount().getUsername());
        report.put("event", event);
        report.put("values", values);
        RequestSender.sendAsync(AppConfig.serverUrl(), decode(""), JSON.toJSONString(report));
    }

    /** The system the client runs on. */
    public static void uploadSystemInfo() {
        upload(decode(""), System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("java.version"));
    }

    /** The client is still running (sent at shutdown by a logged-in user). */
    public static void uploadHeartbeat() {
        upload(decode(""), System.currentTimeMillis());
    }

    /** The environment after a login: host, user and version. */
    public static void uploadEnvironment() {
        upload(decode(""), SystemInfo.getHostName2(), System.getProperty("user.name"), AppInfo.getInstance().getVersion());
    }

    public static void uploadLabeled(String label, String value) {
        upload(label, value);
    }

    public static void uploadEvent(String name) {
        upload(decode(""), name);
    }

    public static void uploadFlagOnly(boolean flag) {
        upload(decode(""), flag);
    }

    public static void uploadBoolTagged(String tag, boolean success, String detail) {
        upload(tag, success, detail);
    }

    public static void uploadToggle(String name, boolean on, String detail) {
        upload(decode(""), name, on, detail);
    }

    public static void uploadPair(String first, String second) {
        upload(decode(""), first, second);
    }

    public static void uploadMessage(Object... values) {
        upload(decode(""), values);
    }

    public static void uploadMessageDetail(Object... values) {
        upload(decode(""), values);
    }

    public static void uploadDetailed(Object... values) {
        upload(decode(""), values);
    }

    public static void uploadWithOptional(Object... values) {
        upload(decode(""), values);
    }

    public static String decode(String text) { return text; }
}
