package com.obveto.client;

import javafx.event.Event;
import javafx.event.EventType;

public class PayloadEvent extends Event {

    private static final long serialVersionUID = 1L;

    public PayloadEvent(EventType<? extends Event> eventType, TaskRecord payload) {
        super(eventType);
        this.payload = payload;
    }

    public static final EventType<PayloadEvent> EVENT_TYPE = new EventType<>(ANY, StatusMessages.decodeMessage(""));

    private TaskRecord payload;

    public TaskRecord getPayload() {
        return payload;
    }

    /** The event a form row fires when its value changed; the row is the event's source. */
    public static final EventType<PayloadEvent> PAYLOAD_EVENT_TYPE = new EventType<>(EVENT_TYPE, StatusMessages.decodeMessage(""));

    /** A row's value-changed event ({@link #PAYLOAD_EVENT_TYPE}), from the row. */
    public PayloadEvent(EventType<? extends Event> eventType, Object row) {
        super(row, null, eventType);
    }
}
