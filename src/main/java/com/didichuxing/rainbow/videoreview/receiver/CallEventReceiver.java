/*
 * Translates the four local-broadcast action strings that VideoReviewManager sends into calls on a
 * CallEventListener, one method per action. Intents that are null, have an empty action, or arrive
 * when there is no listener are dropped. Any other action is ignored.
 */
package com.didichuxing.rainbow.videoreview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CallEventReceiver extends BroadcastReceiver {

    public interface CallEventListener {
        void onConnectReady();
        void onHangUpByRemote();
        void onDisconnectedByError();
        void onSwapCameraByRemote();
    }

    private CallEventListener listener;

    public CallEventReceiver(CallEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (listener == null) {
            return;
        }

        // Actions are matched by exact string, so they must stay identical to the strings passed
        // to sendLocalBroadcast.
        if ("CONNECT_READY".equals(intent.getAction())) {
           listener.onConnectReady();
        } else if ("ON_HANGUP_BY_REMOTE".equals(intent.getAction())) {
            listener.onHangUpByRemote();
        } else if ("DISCONNECTED_BY_ERROR".equals(intent.getAction())) {
            listener.onDisconnectedByError();
        } else if ("SWAP_CAMERA_BY_REMOTE".equals(intent.getAction())) {
            listener.onSwapCameraByRemote();
        }

    }

}
