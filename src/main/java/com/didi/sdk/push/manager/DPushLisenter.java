package com.didi.sdk.push.manager;

/**
 * Hears the pushes of one channel under one topic: on the long connection the topic is the payload
 * type of the app's push messages (such as "4096"), elsewhere a business id.
 */
public interface DPushLisenter {
    DPushType pushType();

    String topic();

    void pushBody(DPushBody body);
}
