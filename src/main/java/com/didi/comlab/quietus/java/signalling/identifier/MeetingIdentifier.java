/*
 * Builds a meeting key from the conference URI, with the call ID in front when one is given, and
 * compares instances by that key alone.
 */
package com.didi.comlab.quietus.java.signalling.identifier;

public class MeetingIdentifier extends Identifier {
    public MeetingIdentifier(String callId, String conferenceURI) {
        // Only null drops the call ID; an empty call ID still gives the longer form
        // meeting-identifier-()-(uri), which does not equal the short one.
        if (callId == null) {
            id = String.format("meeting-identifier-(%s)", conferenceURI);
        } else {
            id = String.format("meeting-identifier-(%s)-(%s)", callId, conferenceURI);
        }
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof MeetingIdentifier) {
            return this.id.equals(((MeetingIdentifier) obj).id);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
