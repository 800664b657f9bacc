/*
 * Names each call subtype with a lowercase string from getType; CallProfile's builders set only
 * P2P_CALLER, CREATE_MEETING and JOIN_MEETING.
 */
package com.didi.comlab.quietus.java.profile;

public enum CallSubtype {
    P2P_CALLER("p2p_caller"),
    CREATE_MEETING("create_meeting"),
    JOIN_MEETING("join_meeting"),
    P2P_CALLEE("p2p_callee"),
    INVITED_MEETING("invited_meeting");

    private String type;

    CallSubtype(String str) {
        this.type = str;
    }

    public String getType() {
        return this.type;
    }
}
