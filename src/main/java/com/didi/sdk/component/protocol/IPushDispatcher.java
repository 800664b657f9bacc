package com.didi.sdk.component.protocol;

import android.content.Context;

/** Takes the pushes that a push service's component receives: shown, clicked, passed through. */
public interface IPushDispatcher {
    void dispatchMessageArrived(Context context, String message, String pushType);

    void dispatchMessageClicked(Context context, String message, String pushType);

    void dispatchMessagePassThrough(Context context, String message, String pushType);
}
