package com.didi.sdk.tpush.contrl;

import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.tpush.IConnectionRspListener;

/** Hands the push client's connection codes on to a listener of the push manager. */
class PushConnectionListenerAdapter implements PushConnectionListener {

    private final IConnectionRspListener listener;

    PushConnectionListenerAdapter(IConnectionRspListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnection(int code) {
        listener.onPushConnRspCode(code);
    }
}
