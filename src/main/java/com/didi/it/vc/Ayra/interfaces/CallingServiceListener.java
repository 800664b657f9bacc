/*
 * Callbacks for an incoming call, an error disconnect, a remote hang-up, a remote camera swap and
 * a change in connection readiness.
 */
package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.utils.IListener;

public interface CallingServiceListener extends IListener {
    void onCallIn();

    void onDisconnectedByError();

    void onHangUpByRemote();

    void onSwapCameraByRemote();

    void onConnectReady(boolean status);
}
