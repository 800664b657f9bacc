package com.didi.sdk.push;

/** What the push services outside the app's own connection ask of the host: the app's type. */
public interface OutPushDataGenerator {
    String getAppType();
}
