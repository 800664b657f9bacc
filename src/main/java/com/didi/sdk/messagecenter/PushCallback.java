package com.didi.sdk.messagecenter;

/** The end of sending a message over the long connection. */
public interface PushCallback {
    void onSuccess();

    void onFailure(String reason);
}
