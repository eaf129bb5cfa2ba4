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
}
