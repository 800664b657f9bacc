/*
 * Subscriptions are added per target and dropped either all at once or only those of one message
 * class.
 */
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;

/** Keeps the subscriptions of each subscriber (target). */
public interface IStore {
    void add(Object target, Subscription subscription);

    void remove(Object target);

    void remove(Object target, Class<? extends PushMessage> messageClass);
}
