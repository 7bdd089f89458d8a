package com.events;

/**
 * A command posted on EventBus to the screens that listen for it; "finish" closes an open challan
 * result when a new one replaces it.
 */
public class ReceivedEvent {
    public final String message;

    public ReceivedEvent(String message) {
        this.message = message;
    }
}
