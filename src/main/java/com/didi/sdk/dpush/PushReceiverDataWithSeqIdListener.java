/*
 * An abstract listener that fixes at construction the message type and payload type it wants and
 * the ThreadMode it is to run on. A subclass supplies onReceive, which receives the raw sequence
 * id together with the decoded PushMsg.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.PushMsg;

/** A push listener that is also given the message's sequence id (to acknowledge it). */
public abstract class PushReceiverDataWithSeqIdListener {
    private final int msgType;
    private final int payloadType;
    private final ThreadMode threadMode;

    public PushReceiverDataWithSeqIdListener(int msgType, int payloadType, ThreadMode threadMode) {
        this.msgType = msgType;
        this.payloadType = payloadType;
        this.threadMode = threadMode;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public abstract void onReceive(byte[] seqId, PushMsg msg);
}
