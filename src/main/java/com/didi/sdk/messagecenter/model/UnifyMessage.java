package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.annotation.PushType;
import com.didi.sdk.messagecenter.model.pb.UnifyReq;
import com.didi.sdk.push.manager.DPushType;

import java.io.Serializable;

/**
 * A long-connection message in the unified envelope (UnifyReq): its fields, and its JSON body read
 * as T (msg). A subclass names its topics (@Topic) and its msg_type (@UnifyId); it gets only the
 * messages of that type.
 */
@PushType(DPushType.TENCENT_PUSH)
public abstract class UnifyMessage<T extends Serializable> extends PushMessage {
    public String body;
    public Long id;
    public Integer businessId;
    public Integer level;
    public Integer media;
    public Long expireTime;
    public Long msgId;
    public Integer msgType;
    public T msg;

    /** The envelope as it comes. */
    public static class RAW extends BaseMessage<UnifyReq> {
    }
}
