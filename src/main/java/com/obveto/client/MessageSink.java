package com.obveto.client;

/**
 * Takes the messages that the server has queued for the client (PollingService).
 */
public interface MessageSink {

    void accept(String message);
}
