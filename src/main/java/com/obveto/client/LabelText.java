package com.obveto.client;

/**
 * The record sync's calls to the server (RemoteApi); a failure is thrown as a ClientException2.
 * Also a string helper: returns its argument unchanged.
 */
public class LabelText {

    public static String decodeString(String text) { return text; }

    /** Pulls the server's records changed since the time: a JSON list (RemoteApi.pullRecords). */
    public static String fetchChangedSince(String path, long since) throws ClientException2 {
        try {
            return RemoteApi.pullRecords(path, since, 9000);
        } catch (ServerCallException e) {
            throw new ClientException2(e.getMessage(), e);
        }
    }

    /** Pushes the records (a JSON list) to the address: what became of each, a JSON list (RemoteApi.pushRecords). */
    public static String pushRecords(String json, String target) throws ClientException2 {
        try {
            return RemoteApi.pushRecords(json, target, 9000);
        } catch (ServerCallException e) {
            throw new ClientException2(e.getMessage(), e);
        }
    }
}
