package com.didi.sdk.messagecenter.interfaces;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.model.PushMessage;

/** Subscribing a target to message classes, and releasing it. */
public interface ISubscribe {
    ISubscribeWrapper bind(Object target);

    /** Bound to owner: released when it is destroyed. */
    ISubscribeWrapper autoBind(LifecycleOwner owner);

    void release(Object target);

    void release(Object target, Class<? extends PushMessage> messageClass);

    /** Names the message classes, then the handler that takes them (the subscription starts there). */
    interface ISubscribeWrapper {
        ISubscribeWrapper subscribe(Class<? extends PushMessage> messageClass);

        ISubscribeWrapper transformer(ITransformer transformer);

        void handler(IHandler handler);
    }
}
