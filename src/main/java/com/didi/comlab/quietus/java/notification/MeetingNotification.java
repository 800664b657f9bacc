/*
 * Holds one meeting event for a member uri; eventType and status are public fields set after
 * construction.
 */
package com.didi.comlab.quietus.java.notification;

import com.didi.comlab.quietus.java.signalling.message.MeetingMember;

public class MeetingNotification {

    public MeetingMember.Status status;
    public EventType eventType;
    public String uri;

    public MeetingNotification(String uri) {
        this.uri = uri;
    }

    public enum EventType {
        STATUS_CHANGE,
        HOST_CHANGE
    }
}
