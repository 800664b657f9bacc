package com.didi.sdk.messagecenter.model;

import com.squareup.wire.Message;

/** A long-connection message: the protobuf message M (msg) read from its bytes (raw). */
public abstract class BaseMessage<M extends Message> extends PushMessage {
    public transient M msg;
    public byte[] raw;
}
