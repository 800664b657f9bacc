/*
 * Holds the gate's envelope as an immutable Wire protobuf message whose eight final fields map to
 * tags 1 to 8. The Builder collects values one field at a time, and build passes them through the
 * private constructor, which also calls Wire's setBuilder. equals compares the eight fields by
 * value. hashCode combines the same fields and caches the result in the inherited hashCode field.
 */
package com.didi.sdk.messagecenter.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The message gate's envelope (protobuf): which message (msg_id, msg_type, business_id, source,
 * app_type, msg_st: its time), its content (msg_content, a protobuf of msg_type) and where the
 * rest can be pulled (pull_url).
 */
public final class MsggateSDKReq extends Message {

    /** The payload type under which the gate's envelopes come over the long connection. */
    public static final String PAYLOAD_TYPE = "4352";

    /**
     * Each tag number is the field's identity on the wire; renumbering a tag stops already-encoded
     * bytes from decoding into the right field.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long msg_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer msg_type;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer business_id;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer source;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer app_type;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long msg_st;

    /**
     * Kept as an immutable ByteString, not decoded here.
     */
    @ProtoField(tag = 7, type = Message.Datatype.BYTES)
    public final ByteString msg_content;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String pull_url;

    /**
     * Takes the values directly, with no builder, so setBuilder is not called on this path. Any
     * argument may be null, meaning the field is absent.
     */
    public MsggateSDKReq(Long msg_id, Integer msg_type, Integer business_id, Integer source, Integer app_type,
                         Long msg_st, ByteString msg_content, String pull_url) {
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.business_id = business_id;
        this.source = source;
        this.app_type = app_type;
        this.msg_st = msg_st;
        this.msg_content = msg_content;
        this.pull_url = pull_url;
    }

    private MsggateSDKReq(Builder builder) {
        this(builder.msg_id, builder.msg_type, builder.business_id, builder.source, builder.app_type,
                builder.msg_st, builder.msg_content, builder.pull_url);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MsggateSDKReq)) return false;
        MsggateSDKReq other = (MsggateSDKReq) o;
        // Only the eight declared fields are compared, each pair through Message's two-argument
        // equals.
        return equals(msg_id, other.msg_id) && equals(msg_type, other.msg_type)
                && equals(business_id, other.business_id) && equals(source, other.source)
                && equals(app_type, other.app_type) && equals(msg_st, other.msg_st)
                && equals(msg_content, other.msg_content) && equals(pull_url, other.pull_url);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed. Worked example: with only msg_st = 2L set, the loop
        // gives 2 at msg_st, 74 after msg_content and 2738 after pull_url. When every field is
        // null the result stays 0, so it is recomputed on each call. Larger values wrap silently
        // in int arithmetic.
        int result = hashCode;
        if (result == 0) {
            Object[] fields = {msg_id, msg_type, business_id, source, app_type, msg_st, msg_content, pull_url};
            for (Object field : fields) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    /**
     * Fields are public and mutable, and each setter returns this for chaining. build checks
     * nothing, so any field may be null.
     */
    public static final class Builder extends Message.Builder<MsggateSDKReq> {
        public Long msg_id;
        public Integer msg_type;
        public Integer business_id;
        public Integer source;
        public Integer app_type;
        public Long msg_st;
        public ByteString msg_content;
        public String pull_url;

        public Builder() {
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder app_type(Integer app_type) {
            this.app_type = app_type;
            return this;
        }

        public Builder msg_st(Long msg_st) {
            this.msg_st = msg_st;
            return this;
        }

        public Builder pull_url(String pull_url) {
            this.pull_url = pull_url;
            return this;
        }

        public Builder msg_content(ByteString msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        @Override
        public MsggateSDKReq build() {
            // Each call makes a new message from the builder's current values, so changing the
            // builder later does not touch messages already built.
            return new MsggateSDKReq(this);
        }
    }
}
