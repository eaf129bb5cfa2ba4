package com.obveto.client;

import java.util.function.BiConsumer;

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
            request.put(ServerRequest.ACCOUNT, entry.getPath());
            request.put(ServerRequest.PASSWORD, entry.getName());
            DataMap answer = ServerRequest.post(LOGIN, decode(""), request);
            Session session = new Session(AppConfig.serverUrl(), answer);
            if (StringUtils2.isBlank(session.getToken())) {
                callback.accept(false, answer.getString(ServerRequest.MESSAGE));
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
        return ServerRequest.post(POLL, decode(""), ServerRequest.withToken(new DataMap()));
    }

    /**
     * Asks the server for the record of an app (its name and level).
     */
    public static DataMap queryRecord(String name, int level) {
        DataMap request = new DataMap();
        request.put(NAME, name);
        request.put(LEVEL, level);
        return ServerRequest.post(QUERY, decode(""), ServerRequest.withToken(request));
    }

    /** Keeps the session the server answered (a sign-up or code check that logs the account in). */
    public static Session open(DataMap answer) {
        Session session = new Session(AppConfig.serverUrl(), answer);
        if (!StringUtils2.isBlank(session.getToken())) {
            account = session;
        }
        return session;
    }

    /** Forgets the logged-in account. */
    public static void logout() {
        account = null;
    }

    private static final String LOGIN = "login", POLL = "poll", QUERY = "query", NAME = "name", LEVEL = "level";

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
            return details.getString(ServerRequest.TOKEN);
        }

        public String getEmail() {
            return details.getString("email");
        }

        public String getUsername() {
            return details.getString("username");
        }

        /** The session as the server answered it. */
        public DataMap getDetails() {
            return details;
        }

        /** The session token. */
        public String getSessionId() {
            return getToken();
        }

        public String getSupportEmail() {
            return details.getString("supportEmail");
        }

        /** Whether the account hides its backup folder. */
        public boolean isHidden() {
            return details.getBoolean("hidden", false);
        }

        public String getAccountKey() {
            return details.getString(ServerRequest.ACCOUNT);
        }

        /** The account's id on the server: the account it logged in with. */
        public String getId() {
            return getAccountKey();
        }

        /** Same as getUsername. */
        public String getUserName() {
            return getUsername();
        }

        /** The account (phone number or e-mail address) the user logs in with. */
        public String getLoginName() {
            return getAccountKey();
        }

        public void setLoginName(String account) {
            details.put(ServerRequest.ACCOUNT, account);
        }

        /** The account bound to this one (one kind of account each). */
        public void setAccountId(String account) {
            details.put("accountId", account);
        }

        public void setName(String account) {
            details.put("name", account);
        }

        /** When the account's licence runs out (milliseconds; 0 when the server gives none). */
        public long getTimestamp() {
            return details.getLong("expires", 0L);
        }
    }
}
