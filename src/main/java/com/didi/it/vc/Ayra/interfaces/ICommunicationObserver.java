package com.didi.it.vc.Ayra.interfaces;

import org.json.JSONObject;

/**
 * Ayra的回调
 */
public interface ICommunicationObserver {
    /**
     * Called for each parsed JSON message that arrives on the channel.
     */
    void receivedNewMessage(JSONObject jsonObject);

    void onOpen();

    void onClose();

    void onError(int errorCode, String errorMsg);

    /**
     * mqtt connected
     */
    void onConnected();

    /**
     * mqtt disconnect
     */
    void onConnectionLost(Throwable t);

    /**
     * mqtt connect failure
     *
     * @param e
     */
    void onConnectFailed(Exception e);
}
