package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

/** The push protocol's message types that the app listens for. */
public enum MsgType implements ProtoEnum {
    /** a message pushed to an app; its payload type tells whose (the IM's is 4096) */
    kMsgTypeAppPushMessageReq(263);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
