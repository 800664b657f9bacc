/*
 * Accepts one listener of each kind through separate methods whose bodies are empty, so every call
 * here has no effect.
 */
package com.didi.comlab.quietus.java.event;

public class EventListenerHandle {

    public void handleMeetingEventListener(MeetingEventListener listener) {

    }

    public void handleP2PEventListener(P2PEventListener listener) {

    }

    public void handleUserEventListener(UserEventListener listener) {

    }
}
