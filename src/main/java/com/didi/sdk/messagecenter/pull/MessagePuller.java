package com.didi.sdk.messagecenter.pull;

import android.content.Context;

import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushType;

import java.util.List;

/**
 * Pulls the messages that the message gate kept for this account while the app was away, and
 * hands each on as a message of the gate's channel that was passed through to the app.
 */
public class MessagePuller {
    private static final MessagePuller INSTANCE = new MessagePuller();

    private volatile Context context;

    public static MessagePuller getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void pull() {
        final Context pulling = context;
        if (pulling == null) {
            return;
        }
        MsgGateRequest.pull(new MsgGateRequest.PullCallback() {
            @Override
            public void onPulled(List<String> messages) {
                for (String message : messages) {
                    new PushDispatcherImpl().dispatchMessagePassThrough(pulling, message, DPushType.MSGGATE_PUSH.getName());
                }
            }
        });
    }
}
