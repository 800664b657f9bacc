package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.annotation.PushType;
import com.didi.sdk.messagecenter.annotation.Topic;
import com.didi.sdk.messagecenter.model.pb.MsggateSDKReq;
import com.didi.sdk.push.manager.DPushType;
import com.squareup.wire.Message;

/**
 * A message of the message gate, addressed by its msg_type: the gate's envelope fields and its
 * content read as M (msg).
 */
public abstract class MsgGateMessage<M extends Message> extends PushMessage {
    public Integer businessId;
    public byte[] content;
    public Long msgId;
    public Long msgSt;
    public Integer msgType;
    public String pullUrl;
    public transient M msg;

    /**
     * The gate's envelope as it comes over the long connection, under the gate's payload type
     * (MsggateSDKReq.PAYLOAD_TYPE).
     */
    @PushType(DPushType.TENCENT_PUSH)
    @Topic(MsggateSDKReq.PAYLOAD_TYPE)
    public static class RAW extends BaseMessage<MsggateSDKReq> {
    }
}
