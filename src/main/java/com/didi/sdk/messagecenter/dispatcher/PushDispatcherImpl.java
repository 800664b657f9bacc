/*
 * Service provider for IPushDispatcher: each of the three callbacks tags the message with its
 * action (arrival, click or pass-through) and forwards it to the singleton manager's interceptor
 * pipeline.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IPushDispatcher.class)
public class PushDispatcherImpl implements IPushDispatcher {
    @Override
    public void dispatchMessageArrived(Context context, String message, String pushType) {
        handleMessage(context, message, pushType, ExternalMessage.Action.NOTIFY_ARRIVE);
    }

    @Override
    public void dispatchMessageClicked(Context context, String message, String pushType) {
        handleMessage(context, message, pushType, ExternalMessage.Action.CLICK);
    }

    @Override
    public void dispatchMessagePassThrough(Context context, String message, String pushType) {
        handleMessage(context, message, pushType, ExternalMessage.Action.PASS_THROUGH_ARRIVE);
    }

    /**
     * All three paths share one chain, so the action is what lets interceptors tell them apart,
     * such as the de-duplication that applies only to pass-through arrivals.
     */
    private static void handleMessage(Context context, String message,
                                      String pushType, ExternalMessage.Action action) {
        PushDispatchManager.getInstance().dispatchMessage(context, message, pushType, action);
    }
}
