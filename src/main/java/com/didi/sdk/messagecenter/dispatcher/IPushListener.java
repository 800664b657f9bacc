package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;

/** Hears the pushes of one channel (EXTERNAL_PUSH: of every channel but the long connection). */
public interface IPushListener {
    DPushType pushType();

    void pushBody(String content, ExternalMessage.Action action, String pushType);
}
