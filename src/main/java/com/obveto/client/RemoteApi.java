package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * Calls to the client's own server that answer JSON text: the client's configuration at the start-up
 * (StartupTasks) and the two halves of a record sync. The requests go through {@link ServerRequest}, with the session
 * token of the logged-in account; the server keeps the records per account.
 */
public class RemoteApi {

    public static final String CONFIG = "config", SYNC = "sync", SINCE = "since", RESULTS = "results";

    private RemoteApi() {
    }

    /** The text at the foot of the closable cards and of the result dialog: the address of the client's server. */
    public static String getServerAddress() {
        String url = AppConfig.serverUrl();
        return url == null ? "" : url;
    }

    /**
     * The client's configuration for the logged-in account (the files to keep, the event tree, the credentials and
     * the settings that LoginConfig reads), as JSON text.
     * @param timeoutMs unused: the requests keep HttpUtil's time-out
     */
    public static String fetchConfig(int timeoutMs) throws ConfigException {
        try {
            return JSON.toJSONString(ServerRequest.post(CONFIG, decode(""), ServerRequest.withToken(new DataMap())));
        } catch (RuntimeException e) {
            throw new ConfigException(e.getMessage(), e);
        }
    }

    /**
     * Pulls the records the server holds for the account that changed since the time (milliseconds).
     * @return the records, a JSON list
     */
    public static String pullRecords(String path, long since, int timeoutMs) throws ServerCallException {
        DataMap values = new DataMap(SINCE, since);
        values.put(ServerRequest.RECORDS, new ArrayList<>());
        return JSON.toJSONString(sync(path, values).getOrDefault(ServerRequest.RECORDS, new ArrayList<>()));
    }

    /**
     * Pushes the records (a JSON list) to the address (the path followed by the account's id).
     * @return what became of each record, a JSON list
     */
    public static String pushRecords(String json, String target, int timeoutMs) throws ServerCallException {
        Object records = JSON.parse(json);
        if (!(records instanceof List)) {
            throw new SyncException(decode("") + json);
        }
        DataMap values = new DataMap(ServerRequest.RECORDS, records);
        return JSON.toJSONString(sync(target, values).getOrDefault(RESULTS, new ArrayList<>()));
    }

    /** Sends one sync request; an unreachable server or a refused request is a {@link SyncException}. */
    private static DataMap sync(String path, DataMap values) throws SyncException {
        DataMap answer;
        try {
            answer = ServerRequest.post(SYNC, path.startsWith("/") ? path : "/" + path, ServerRequest.withToken(values));
        } catch (RuntimeException e) {
            throw new SyncException(e.getMessage(), e);
        }
        if (!answer.getBoolean(ServerRequest.OK)) {
            throw new SyncException(answer.getString(ServerRequest.MESSAGE));
        }
        return answer;
    }

    public static String decode(String text) { return text; }
}
