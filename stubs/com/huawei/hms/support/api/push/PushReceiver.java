// Stand-in for the Huawei HMS push SDK's PushReceiver (Huawei's push service, which no registry
// serves and which is not rebuilt here): the receiver base whose callbacks the HMS service would
// call with the push token, pass-through messages, state and events. No HMS service runs in this
// build, so no broadcast reaches it; the callbacks do nothing of their own.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    /** What happened to a notification of the HMS service. */
    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was taken. */
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msgBytes, String fromData) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
