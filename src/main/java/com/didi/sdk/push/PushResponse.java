package com.didi.sdk.push;

/** A message that the push client received, with the sequence id that acknowledges it. */
public abstract class PushResponse {
    private final byte[] seqId;

    protected PushResponse(byte[] seqId) {
        this.seqId = seqId;
    }

    public byte[] getSeqId() {
        return seqId;
    }
}
