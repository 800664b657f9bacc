package com.didi.sdk.push;

import com.didi.sdk.push.thread.ThreadMode;

/** Told by the push client of each message of its key, on the thread it names. */
public interface ThreadModePushRcvListener<T extends PushResponse> {
    void onReceive(T response);

    ThreadMode getThreadMode();
}
