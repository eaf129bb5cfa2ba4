package com.obveto.client;

import java.util.function.BiConsumer;

import org.apache.log4j.Logger;

/**
 * The calls to the client's own server that are not the account's sign-in: the text at the
 * foot of the cards, the logged-in account's data, and the count of online runs the account has left.
 */
public class RemoteClient {

    private static final Logger log = Logger.getLogger(RemoteClient.class);

    public static final String ACCOUNT_DATA = "account", REMAINING = "remaining", USER = "user", CONSUME = "consume";

    /** The text at the foot of the closable cards, from RemoteApi.getServerAddress. */
    public static String getFooterText() {
        return RemoteApi.getServerAddress();
    }

    /**
     * Fetches the account's data (its user and its records, as the server holds them) and hands the callback
     * (true, the answer) or (false, the error message).
     */
    public static void checkAccount(String userName, BiConsumer<Boolean, Object> callback) {
        try {
            DataMap answer = ServerRequest.post(ACCOUNT_DATA, decode(""),
                    ServerRequest.withToken(new DataMap(ServerRequest.ACCOUNT, userName)));
            if (answer.getBoolean(ServerRequest.OK)) {
                callback.accept(true, answer);
            } else {
                callback.accept(false, String.valueOf(answer.getString(ServerRequest.MESSAGE)));
            }
        } catch (RuntimeException e) {
            log.warn(decode(""), e);
            callback.accept(false, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Asks how many online runs the market user has left (and takes one when {@code consume}); null when the server
     * cannot be reached.
     */
    public static DataMap postFlagged(String user, String password, boolean consume) {
        DataMap values = new DataMap(USER, user);
        values.put(ServerRequest.PASSWORD, password);
        values.put(CONSUME, consume);
        try {
            return ServerRequest.post(REMAINING, decode(""), ServerRequest.withToken(values));
        } catch (RuntimeException e) {
            log.warn(decode(""), e);
            return null;
        }
    }

    public static String decode(String text) { return text; }
}
