package com.obveto.client;

import java.util.function.BiConsumer;

import com.alibaba.fastjson.JSON;

import org.apache.log4j.Logger;

/**
 * The login to the client's own server and the session it gives: the server's address, the session token and the
 * account's details as the server answers them.
 */
public class RemoteSession {

    private static final Logger logger = Logger.getLogger(RemoteSession.class);

    private static volatile Session account;

    public static Session getAccount() {
        return account;
    }

    /**
     * Logs in with the entry's account and password, on the calling thread, and tells the callback whether it
     * succeeded, with the error message when it did not.
     */
    public static void login(ConfigEntry entry, boolean useEnteredPassword, BiConsumer<Boolean, String> callback) {
        try {
            DataMap request = new DataMap();
            request.put(decode(""), entry.getPath());
            request.put(decode(""), entry.getName());
            request.put(decode(""), useEnteredPassword);
            DataMap answer = post(decode(""), request, 15000);
            Session session = new Session(Charsets.baseUrl, answer);
            if (StringUtils2.isBlank(session.getToken())) {
                callback.accept(false, answer.getString(decode("")));
                return;
            }
            account = session;
            callback.accept(true, null);
        } catch (RuntimeException e) {
            logger.warn(decode(""), e);
            callback.accept(false, e.getMessage());
        }
    }

    /**
     * Asks the server for the messages queued for this session.
     */
    public static DataMap pollUpdates(int timeoutMillis) {
        DataMap request = new DataMap();
        request.put(decode(""), account == null ? null : account.getToken());
        return post(decode(""), request, timeoutMillis);
    }

    /**
     * Asks the server for the record of an app (its name and level).
     */
    public static DataMap queryRecord(String name, int level) {
        DataMap request = new DataMap();
        request.put(decode(""), name);
        request.put(decode(""), level);
        request.put(decode(""), account == null ? null : account.getToken());
        return post(decode(""), request, 15000);
    }

    private static DataMap post(String path, DataMap request, int timeoutMillis) {
        byte[] answer = HttpUtil.post(Charsets.baseUrl + path, JSON.toJSONString(request).getBytes(Charsets.UTF_8));
        DataMap map = new DataMap();
        Object parsed = JSON.parse(new String(answer, Charsets.UTF_8));
        if (parsed instanceof java.util.Map) {
            ((java.util.Map<?, ?>) parsed).forEach((k, v) -> map.put(String.valueOf(k), v));
        }
        return map;
    }

    public static String decode(String text) { return text; }

    /**
     * The logged-in account as the server describes it.
     */
    public static class Session {

        private final String baseUrl;

        private final DataMap details;

        Session(String baseUrl, DataMap details) {
            this.baseUrl = baseUrl;
            this.details = details;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getToken() {
            return details.getString(decode(""));
        }

        public String getEmail() {
            return details.getString(decode(""));
        }

        public String getUsername() {
            return details.getString(decode(""));
        }

        public String getAccountKey() {
            return details.getString(decode(""));
        }
    }
}
