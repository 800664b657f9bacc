package com.didi.sdk.push;

/** A received message kept as the bytes that came over the connection. */
public class ByteArrayPushResponse extends PushResponse {
    private final byte[] originData;

    public ByteArrayPushResponse(byte[] seqId, byte[] originData) {
        super(seqId);
        this.originData = originData;
    }

    public byte[] getOriginData() {
        return originData;
    }
}
