package com.didi.sdk.push;

import com.didi.sdk.protobuf.MsgType;

/** What a push listener listens for: a message type, and for app push messages their payload type. */
public final class PushKey {
    private final int msgType;
    private final int payloadType;

    private PushKey(int msgType, int payloadType) {
        this.msgType = msgType;
        this.payloadType = payloadType;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPayloadType() {
        return payloadType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushKey)) return false;
        PushKey other = (PushKey) o;
        return msgType == other.msgType && payloadType == other.payloadType;
    }

    @Override
    public int hashCode() {
        return msgType * 31 + payloadType;
    }

    public static final class Creator {
        private Creator() {
        }

        /** App push messages, told apart by their payload type. */
        public static PushKey createAppPushMsgKey(int payloadType) {
            return new PushKey(MsgType.kMsgTypeAppPushMessageReq.getValue(), payloadType);
        }

        /** Every message of one message type. */
        public static PushKey createPushMsgKey(int msgType) {
            return new PushKey(msgType, 0);
        }
    }
}
