/*
 * Abstract transport that sends a header map plus text payload and passes each inbound payload to
 * one registered callback. Subclasses implement send and call received when data arrives.
 */
package com.didi.comlab.quietus.java.signalling.network;

import java.util.HashMap;

public abstract class NetworkProvider {

    public interface SendCallback {
        void done(Throwable e);
    }

    public interface OnReceivedCallback {
        void onReceived(HashMap<String, String> headers, String text);
    }

    private OnReceivedCallback onReceivedCallback;

    /**
     * If no callback has been set yet, inbound data is silently dropped.
     */
    public void received(HashMap<String, String> headers, String text) {
        if (onReceivedCallback != null) {
            onReceivedCallback.onReceived(headers, text);
        }
    }

    /**
     * Package-private and single-slot, so a later registration replaces the earlier callback.
     */
    void setOnReceivedCallback(OnReceivedCallback callback) {
        onReceivedCallback = callback;
    }

    protected abstract void send(HashMap<String, String> headers, String text, SendCallback callback);

}
