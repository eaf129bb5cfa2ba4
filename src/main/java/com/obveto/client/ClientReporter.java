package com.obveto.client;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;

import org.apache.log4j.Logger;

/**
 * Reports what the user does and what happens (start-up, imports, submissions, the sign-up) to the client's own
 * server, in the background. Each report carries the device, the
 * instance (one run of an import), the session, the logged-in account, the fields every report adds
 * ({@link #extraFields}), the event and its values.
 */
public class ClientReporter {

    private static final Logger log = Logger.getLogger(ClientReporter.class);

    /** Fields sent with every report (the client's version, its channel...). */
    public static final Map<String, Object> extraFields = Collections.synchronizedMap(new LinkedHashMap<>());

    private static volatile String sessionId = UUID.randomUUID().toString();

    private static volatile String instanceId = UUID.randomUUID().toString();

    /** Whether {@link #writeLine} lines are sent to the server too (not only logged). */
    private static volatile boolean live;

    public static void renewSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public static void renewInstanceId() {
        instanceId = UUID.randomUUID().toString();
    }

    public static void setLive(boolean on) {
        live = on;
    }

    public static void report(String event, Object values) {
        send(event, values);
    }

    public static void report(Object values) {
        send(null, values);
    }

    /** A submission's event: its package name, the submission, the market account and the server's words. */
    public static void report(String event, String packageName, Object submission, String account, String detail) {
        send(event, new Object[] {packageName, submission, account, detail});
    }

    public static void log(String event, boolean success, String detail) {
        send(event, new Object[] {success, detail});
    }

    public static void track(String event) {
        send(event, null);
    }

    public static void logEvent(String event) {
        send(event, null);
    }

    public static void recordEvent(String event) {
        send(event, null);
    }

    public static void reportEvent(String event) {
        send(event, null);
    }

    public static void record(String event, Object value) {
        send(event, value);
    }

    public static void reportResult(String event, Object value) {
        send(event, value);
    }

    public static void reportStart(Object state, Object... values) {
        send(String.valueOf(state), values);
    }

    public static void reportCancel(Object state, Object... values) {
        send(String.valueOf(state), values);
    }

    public static void reportEnd(Object state, Object... values) {
        send(String.valueOf(state), values);
    }

    /** A diagnostic line: logged, and sent while the reporter is live. */
    public static void writeLine(String line) {
        log.info(line);
        if (live) {
            send(null, line);
        }
    }

    private static void send(String event, Object values) {
        try {
            DataMap report = new DataMap();
            report.put("device", EventReporter.getDeviceId());
            report.put("session", sessionId);
            report.put("instance", instanceId);
            report.put(ServerRequest.ACCOUNT, ServerClient.getSession() == null ? null : ServerClient.getSession().getUsername());
            report.putAll(extraFields);
            report.put("event", event);
            report.put("values", values);
            RequestSender.sendAsync(AppConfig.serverUrl(), decode(""), JSON.toJSONString(report));
        } catch (RuntimeException e) {
            log.info(decode(""), e);
        }
    }

    public static String decode(String text) { return text; }
}
