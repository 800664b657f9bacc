/*
 * Carries one long-connection message as a Wire protobuf type: eight optional fields keyed by tags
 * 1 to 8, built either directly through the public constructor or by chaining Builder setters and
 * calling build(). Both routes end in the public constructor, so unset fields stay null; the
 * builder route also hands the builder to the Wire base through setBuilder. equals and hashCode
 * cover all eight fields, and the hash is cached in the base class's hashCode field after its
 * first computation.
 */
package com.didi.sdk.messagecenter.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The unified envelope of long-connection messages (protobuf): which message (id, msg_id,
 * msg_type, business_id), how it is shown (level, media), until when (expire_time), and its JSON
 * body (msg_body).
 */
public final class UnifyReq extends Message {

    /**
     * The tag numbers and datatypes are the wire format: changing a tag breaks decoding of
     * messages encoded with the old one, and INT64 fields map to Long, INT32 to Integer.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long msg_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer msg_type;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer business_id;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer level;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer media;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long expire_time;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String msg_body;

    public UnifyReq(Long id, Long msg_id, Integer msg_type, Integer business_id, Integer level, Integer media, Long expire_time, String msg_body) {
        this.id = id;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.business_id = business_id;
        this.level = level;
        this.media = media;
        this.expire_time = expire_time;
        this.msg_body = msg_body;
    }

    private UnifyReq(Builder builder) {
        this(builder.id, builder.msg_id, builder.msg_type, builder.business_id, builder.level, builder.media, builder.expire_time, builder.msg_body);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // The same instance short-circuits; any other class, including null, is unequal before the
        // fields are compared with the base class's null-aware equals helper.
        if (o == this) return true;
        if (!(o instanceof UnifyReq)) return false;
        UnifyReq other = (UnifyReq) o;
        return equals(id, other.id)
                && equals(msg_id, other.msg_id)
                && equals(msg_type, other.msg_type)
                && equals(business_id, other.business_id)
                && equals(level, other.level)
                && equals(media, other.media)
                && equals(expire_time, other.expire_time)
                && equals(msg_body, other.msg_body);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed; when every field is null the fold also yields 0, so that
        // case is recomputed on each call.
        if (result == 0) {
            Object[] fields = {id, msg_id, msg_type, business_id, level, media, expire_time, msg_body};
            for (Object field : fields) {
                // Null counts as 0, so a message with only msg_body set hashes to
                // msg_body.hashCode(): the seven leading zeros stay zero under multiplication by
                // 37.
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder for the same eight fields; each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<UnifyReq> {
        public Long id;
        public Long msg_id;
        public Integer msg_type;
        public Integer business_id;
        public Integer level;
        public Integer media;
        public Long expire_time;
        public String msg_body;

        public Builder() {
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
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

        public Builder level(Integer level) {
            this.level = level;
            return this;
        }

        public Builder media(Integer media) {
            this.media = media;
            return this;
        }

        public Builder expire_time(Long expire_time) {
            this.expire_time = expire_time;
            return this;
        }

        public Builder msg_body(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        @Override
        public UnifyReq build() {
            return new UnifyReq(this);
        }
    }
}
