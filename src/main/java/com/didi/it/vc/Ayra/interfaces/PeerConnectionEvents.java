package com.didi.it.vc.Ayra.interfaces;

import org.webrtc.IceCandidate;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;

public interface PeerConnectionEvents {
    /**
     * Callback fired once local SDP is created and set.
     */
    void onLocalDescription(final SessionDescription sdp);

    /**
     * Callback fired once local Ice candidate is generated.
     */
    void onIceCandidate(final IceCandidate candidate);

    /*
     *  Callback fired once  Ice candidate is remove
     * */
    void onIceCandidatesRemoved(final IceCandidate[] candidates);

    /**
     * Callback fired once connection is established (IceConnectionState is
     * CONNECTED).
     */
    void onIceConnected();



    /**
     * Callback fired once connection is closed (IceConnectionState is
     * DISCONNECTED).
     */
    void onPeerConnectionClosed();

    /**
     * Callback fired once peer connection statistics is ready.
     */
    void onPeerConnectionStatsReady(final RTCStatsReport report);

    /**
     * Callback fired once peer connection error happened.
     */
    void onPeerConnectionError(final String description);

    /**
     * Fired when ICE leaves the connected state, separately from onPeerConnectionClosed.
     */
    void onIceDisconnected();

    /**
     * The flag tells whether the front-facing camera is now active.
     */
    void onSwapCamere(boolean isFrontFacing);

    /**
     * Track and stream add/remove notifications from the peer connection.
     */
    void onAddTrack();
    void onAddStream();
    void onRemoveStream();
}
