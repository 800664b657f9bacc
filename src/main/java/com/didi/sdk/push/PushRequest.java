/*
 * Immutable outgoing message for the push connection, filled through Builder's chained setters and
 * frozen by build(); the type and priority are ints that default to 0 when unset.
 */
package com.didi.sdk.push;

/** A message up the push connection: its type, its data, the sequence id it is sent under and its priority. */
public final class PushRequest {

    private final int msgType;
    private final byte[] data;
    private final byte[] seqIdOut;
    private final int priority;

    /**
     * The byte arrays are stored by reference, so writing into the array passed to data or
     * seqIdOut after build(), or into one returned by a getter, changes this request.
     */
    private PushRequest(Builder builder) {
        this.msgType = builder.msgType;
        this.data = builder.data;
        this.seqIdOut = builder.seqIdOut;
        this.priority = builder.priority;
    }

    public int getMsgType() {
        return msgType;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSeqIdOut() {
        return seqIdOut;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {
        private int msgType;
        private byte[] data;
        private byte[] seqIdOut;
        private int priority;

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder seqIdOut(byte[] seqIdOut) {
            this.seqIdOut = seqIdOut;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Each call yields a new request from the builder's current values.
         */
        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
