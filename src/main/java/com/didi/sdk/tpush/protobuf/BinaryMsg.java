/*
 * A Wire protobuf message with two optional fields: an int32 type at tag 1 and a bytes payload at
 * tag 2. The Builder collects both fields, and build() passes them to the private constructor,
 * which also records the builder through setBuilder. Two messages are equal when both fields
 * match, with null matching null.
 */
package com.didi.sdk.tpush.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/** What a push listener receives: the payload type and the payload's bytes. */
public final class BinaryMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString payload;

    public BinaryMsg(Integer type, ByteString payload) {
        this.type = type;
        this.payload = payload;
    }

    private BinaryMsg(Builder builder) {
        this(builder.type, builder.payload);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BinaryMsg)) return false;
        BinaryMsg other = (BinaryMsg) o;
        return equals(type, other.type) && equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been worked out
        // yet, so a message whose hash is 0 recomputes it on every call. For example, type 1 with
        // no payload gives 1*37+0 = 37.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {
        public Integer type;
        public ByteString payload;

        public Builder() {
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public BinaryMsg build() {
            return new BinaryMsg(this);
        }
    }
}
