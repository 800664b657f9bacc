/*
 * Distinguishes P2P calls from meetings, each with a lowercase string from getType.
 */
package com.didi.comlab.quietus.java.profile;

public enum CallType {
    P2P("p2p"),
    MEETING("meeting");

    private String type;
    CallType(String str) {
        this.type = str;
    }

    public String getType() {
        return this.type;
    }
}
