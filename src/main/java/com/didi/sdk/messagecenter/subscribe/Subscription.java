package com.didi.sdk.messagecenter.subscribe;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.model.PushMessage;

/** One target's subscription to the messages of a class on a channel (type) and topic. */
public class Subscription {
    public final Object target;
    public final String topic;
    public final int unifyId;
    public final String type;
    public final ITransformer transformer;
    public final IHandler handler;
    public final Class<? extends PushMessage> messageClass;

    public Subscription(Object target, String topic, int unifyId, String type, ITransformer transformer,
                        IHandler handler, Class<? extends PushMessage> messageClass) {
        this.target = target;
        this.topic = topic;
        this.unifyId = unifyId;
        this.type = type;
        this.transformer = transformer;
        this.handler = handler;
        this.messageClass = messageClass;
    }

    /** Hands message to the handler, through the transformer where there is one. */
    @SuppressWarnings("unchecked")
    public void deliver(PushMessage message) {
        handler.handle(transformer == null ? message : transformer.transform(message));
    }
}
