package com.obveto.client;

/** 002's name for ClientReporter's event record (a user's action, sent with the other reports). */
public final class EventLog {

    private EventLog() {
    }

    public static void record(String event) {
        ClientReporter.recordEvent(event);
    }
}
