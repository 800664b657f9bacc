/*
 * Fans each push event out to every IPushDispatcher that ServiceLoader.load returns, one call per
 * implementation, passing the context, the message text and the channel's name on unchanged. The
 * three entry points differ only in which dispatcher method they call.
 */
package com.didi.sdk.push.manager;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Hands what a push channel's receiver gets (a notification shown or clicked, a pass-through
 * message) to each IPushDispatcher of the program, with the channel's type.
 */
public final class MessageDispatcher {

    /**
     * The class holds no fields, so this one instance carries no state from one call to the next.
     */
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchMessageArrived(Context context, String message, String pushType) {
        // The dispatchers are looked up again on every call and nothing is cached here. When none
        // is found, the loop simply does nothing.
        for (IPushDispatcher dispatcher : ServiceLoader.load(IPushDispatcher.class)) {
            dispatcher.dispatchMessageArrived(context, message, pushType);
        }
    }

    public void dispatchMessageClicked(Context context, String message, String pushType) {
        for (IPushDispatcher dispatcher : ServiceLoader.load(IPushDispatcher.class)) {
            dispatcher.dispatchMessageClicked(context, message, pushType);
        }
    }

    public void dispatchMessagePassThrough(Context context, String message, String pushType) {
        for (IPushDispatcher dispatcher : ServiceLoader.load(IPushDispatcher.class)) {
            dispatcher.dispatchMessagePassThrough(context, message, pushType);
        }
    }
}
