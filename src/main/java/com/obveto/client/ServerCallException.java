package com.obveto.client;

/**
 * A call to a server failed or was refused: the client's own server (RemoteApi) or a market's.
 * Also a string helper: returns its argument unchanged.
 */
public class ServerCallException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServerCallException(String message) {
        super(message);
    }

    public ServerCallException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String decodeString(String text) { return text; }
}
