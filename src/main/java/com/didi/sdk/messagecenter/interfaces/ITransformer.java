package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

/** Turns a subscription's message into what its handler takes. */
public interface ITransformer {
    Object transform(PushMessage message);
}
