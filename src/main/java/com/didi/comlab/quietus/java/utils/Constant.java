/*
 * Shared constants for the calling layer: request method names, trigger labels, notification and
 * message type tags, response status codes, network-quality levels and local error codes.
 */
package com.didi.comlab.quietus.java.utils;

public class Constant {

    public static final String CREATE_MEETING_URI = "create_conference@meeting";

    // METHOD
    public static final String METHOD_LOGIN = "LOGIN";
    public static final String METHOD_CANCEL = "CANCEL";
    public static final String METHOD_INVITE = "INVITE";
    public static final String METHOD_BYE = "BYE";
    public static final String METHOD_ACK = "ACK";

    /**
     * This differs from METHOD_INVITE, so an equality test against INVITE never matches it.
     */
    public static final String METHOD_REINVITE = "Re-INVITE";

    // TYPE
    public static final String TRIGGER_BY_TIMER = "timer";
    public static final String TRIGGER_BY_MANUAL = "manual";

    public static class NotificationEventType {
        public static final String INVITING_USER = "inviting_user";
        public static final String ASSIGN_CONFERENCE_HOST = "assign_conference_host";
    }

    public static class MessageType {
        public static final String SIP = "sip";
        public static final String ASSIGN_HOST = "assign_host";
    }

    // CODE
    public static final int CODE_OK = 200;
    public static final int CODE_RINGING = 180;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_REQUEST_TIMEOUT = 408;
    public static final int CODE_REQUEST_TERMINATED = 487;
    public static final int CODE_BUSY = 486;
    public static final int CODE_DECLINE = 603;

    // NETWORK QUALITY
    public static final int QUALITY_NET_UNKNOWN = 0;
    public static final int QUALITY_NET_EXCELLENT = 1; // 网络优
    public static final int QUALITY_NET_GOOD = 2; // 网络好
    public static final int QUALITY_NET_POOR = 3; // 网络可
    public static final int QUALITY_NET_BAD = 4; // 网络差
    public static final int QUALITY_NET_VBAD = 5; // 网络极差
    public static final int QUALITY_NET_DOWN = 6; // 网络不可用
    public static final int QUALITY_DETECTING = 8; // 正在检测

    // ERROR CODE
    public static final int ERROR_CODE_CALL_TIMEOUT = -1;
    public static final int ERROR_CODE_BYE_TIMEOUT = -2;
    public static final int ERROR_CODE_ESTABLISH_SESSION_TIMEOUT = -3;
}
