/*
 * Holds the four values exactly as the constructor receives them. The fields cannot be reassigned,
 * but the lists are stored as passed rather than copied, so later changes the caller makes to them
 * show through here.
 */
package com.didi.it.vc.Ayra.sdk;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * What the remote side signalled: the servers to use, its offer, its candidates.
 */
class SignalingParameters {
    final List<PeerConnection.IceServer> iceServers;
    final boolean initiator;
    final SessionDescription offerSdp;
    final List<IceCandidate> iceCandidates;

    SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                        SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
        this.iceServers = iceServers;
        this.initiator = initiator;
        this.offerSdp = offerSdp;
        this.iceCandidates = iceCandidates;
    }
}
