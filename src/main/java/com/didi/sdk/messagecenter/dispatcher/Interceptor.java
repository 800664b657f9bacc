package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

/** Sees each push on its way to the subscribers; it hands it on with chain.proceed (or not). */
public interface Interceptor {
    void intercept(Chain chain);

    interface Chain {
        Context context();

        PushData pushData();

        void proceed(PushData pushData);
    }
}
