package com.obveto.client;

/** The record sync's calls to the server (RemoteApi). Also a string helper: returns its argument unchanged. */
public class ApiClient {

    public static String unscramble(String text) { return text; }

    /** Pulls the server's records changed since the time: a JSON list (RemoteApi.pullRecords). */
    public static String requestByNumber(String path, long since) throws SyncException {
        return RemoteApi.pullRecords(path, since, 9000);
    }

    /** Pushes the records (a JSON list) to the address: what became of each, a JSON list (RemoteApi.pushRecords). */
    public static String postEncrypted(String json, String target) throws SyncException {
        return RemoteApi.pushRecords(json, target, 9000);
    }
}
