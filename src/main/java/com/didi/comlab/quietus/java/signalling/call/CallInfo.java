package com.didi.comlab.quietus.java.signalling.call;

import com.didi.comlab.quietus.java.profile.CallType;
import com.didi.comlab.quietus.java.signalling.message.MeetingMember;

import java.util.ArrayList;

/**
 * What is known of a call: who called whom, or which meeting with which members, and its status.
 */
public class CallInfo {
    public final String callId;
    public final CallType callType;
    public final String callerId;
    public final String calleeId;
    public String meetingName;
    public String meetingUUID;
    /** How long the meeting has run, in milliseconds, when the meeting was joined; 0 while unknown. */
    public long meetingStartTime;
    private final ArrayList<MeetingMember> meetingMembers = new ArrayList<>();
    private Call.Status status;

    CallInfo(String callId, CallType callType, String callerId, String calleeId, Call.Status status) {
        this.callId = callId;
        this.callType = callType;
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.status = status;
    }

    public Call.Status getStatus() {
        return status;
    }

    void setStatus(Call.Status status) {
        this.status = status;
    }

    public ArrayList<MeetingMember> getMeetingMembers() {
        return meetingMembers;
    }

    /** Replaces the members by the list given, when there is one. */
    void updateMeetingMembers(ArrayList<MeetingMember> members) {
        if (members != null) {
            meetingMembers.clear();
            meetingMembers.addAll(members);
        }
    }

    public MeetingMember findMeetingMember(String uri) {
        for (MeetingMember member : meetingMembers) {
            if (member.getUri() != null && member.getUri().equals(uri)) {
                return member;
            }
        }
        return null;
    }
}
