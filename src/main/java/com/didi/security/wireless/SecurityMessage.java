/*
 * Holds a message type together with an event type and payload string; instances come only from
 * the obtain factories, which default the type to TYPE_SEND.
 */
package com.didi.security.wireless;

public class SecurityMessage {

    public static final int TYPE_SEND = 1;
    public static final int TYPE_NET_SEND = 2;
    public static final int TYPE_NET_REPSONSE = 3;

    // 消息类型
    public int msgType;

    // 数据类型
    public String eventType;
    // 数据内容
    public String eventData;

    private SecurityMessage(int msgType,String eventType, String eventData) {
        this.msgType = msgType;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public static SecurityMessage obtain(String eventType, String eventData) {
        return new SecurityMessage(TYPE_SEND, eventType, eventData);
    }

    @SuppressWarnings("JavaDoc")
    public static SecurityMessage obtain(int msgType,String eventType, String eventData) {
        // Any value other than the two network types, such as 0 or 7, is coerced to TYPE_SEND, so
        // a new message starts with one of the three constants.
        if ((msgType != TYPE_NET_SEND) && (msgType != TYPE_NET_REPSONSE)) {
            msgType = TYPE_SEND;
        }
        return new SecurityMessage(msgType, eventType, eventData);
    }
}
