/*
 * Pairs the acknowledging sequence id from PushResponse with the already-decoded PushMsg, for
 * listeners that want the parsed form rather than raw bytes.
 */
package com.didi.sdk.push;

import com.didi.sdk.tpush.protobuf.PushMsg;

/** A received app push message, already decoded. */
public class PushMsgResponse extends PushResponse {
    private final PushMsg pushMsg;

    public PushMsgResponse(byte[] seqId, PushMsg pushMsg) {
        super(seqId);
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
