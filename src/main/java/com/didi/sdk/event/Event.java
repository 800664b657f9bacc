package com.didi.sdk.event;

/** Something that happened, told apart by its type (an action name). */
public class Event {
    private final String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
