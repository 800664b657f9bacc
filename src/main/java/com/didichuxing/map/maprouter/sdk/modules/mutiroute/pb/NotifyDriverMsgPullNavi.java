/*
 * Wire protobuf message with one optional string, psgMultiRouteTraceId at tag 1. It is built
 * either through the public constructor or through its Builder, and its equality and hash depend
 * only on that string.
 */
package com.didichuxing.map.maprouter.sdk.modules.mutiroute.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotifyDriverMsgPullNavi extends Message {

    /**
     * Default for an absent value; the field itself stays null when the builder never set it.
     */
    public static final String DEFAULT_PSGMULTIROUTETRACEID = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String psgMultiRouteTraceId;

    public NotifyDriverMsgPullNavi(String psgMultiRouteTraceId) {
        this.psgMultiRouteTraceId = psgMultiRouteTraceId;
    }

    private NotifyDriverMsgPullNavi(Builder builder) {
        this(builder.psgMultiRouteTraceId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NotifyDriverMsgPullNavi)) return false;
        return equals(psgMultiRouteTraceId, ((NotifyDriverMsgPullNavi) o).psgMultiRouteTraceId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // null id, or one whose hash is 0, is recomputed on every call.
        int result = hashCode;
        return result != 0 ? result : (hashCode = psgMultiRouteTraceId != null ? psgMultiRouteTraceId.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<NotifyDriverMsgPullNavi> {

        public String psgMultiRouteTraceId;

        public Builder() {
        }

        public Builder(NotifyDriverMsgPullNavi message) {
            super(message);
            // A null source message leaves the builder empty instead of throwing.
            if (message == null) return;
            this.psgMultiRouteTraceId = message.psgMultiRouteTraceId;
        }

        public Builder psgMultiRouteTraceId(String psgMultiRouteTraceId) {
            this.psgMultiRouteTraceId = psgMultiRouteTraceId;
            return this;
        }

        @Override
        public NotifyDriverMsgPullNavi build() {
            return new NotifyDriverMsgPullNavi(this);
        }
    }

}
