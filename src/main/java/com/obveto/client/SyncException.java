package com.obveto.client;

/**
 * A record sync's call to the client's own server failed (RemoteApi throws it).
 * Also a string helper: returns its argument unchanged.
 */
public class SyncException extends ServerCallException {

    private static final long serialVersionUID = 1L;

    public SyncException(String message) {
        super(message);
    }

    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String decodeString(String text) { return text; }
}
