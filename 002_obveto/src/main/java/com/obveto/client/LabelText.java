package com.obveto.client;

/**
 * 002's names for the record sync's calls to the server (RemoteApi), whose failure is a ClientException2 here.
 * Also a string helper: returns its argument unchanged.
 */
public class LabelText {

    public static String decodeString(String text) { return text; }

    /** Pulls the server's records changed since the time: a JSON list (RemoteApi.encodeTimestamped). */
    public static String formatWith(String path, long since) throws ClientException2 {
        try {
            return RemoteApi.encodeTimestamped(path, since, 9000);
        } catch (ServerCallException e) {
            throw new ClientException2(e.getMessage(), e);
        }
    }

    /** Pushes the records (a JSON list) to the address: what became of each, a JSON list (RemoteApi.encodeText). */
    public static String combine(String json, String target) throws ClientException2 {
        try {
            return RemoteApi.encodeText(json, target, 9000);
        } catch (ServerCallException e) {
            throw new ClientException2(e.getMessage(), e);
        }
    }
}
