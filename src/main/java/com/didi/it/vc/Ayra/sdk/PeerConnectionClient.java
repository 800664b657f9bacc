package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.content.Intent;

import com.didi.it.vc.Ayra.consts.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.PeerConnectionEvents;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

/**
 * The one peer connection of a call: keeps what was signalled and tells the events of its life.
 * The media engine itself (org.webrtc) is a device that this program does not hold, so no
 * description of its own is produced and no media flows.
 */
class PeerConnectionClient {
    private static PeerConnectionClient instance;

    /** The screen-capture permission, when a screen is shared. */
    static Intent mMediaProjectionPermissionResultData;

    private PeerConnectionFactory.Options options;
    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private boolean videoCallEnabled;
    private SignalingParameters signalingParameters;
    private SessionDescription remoteDescription;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private boolean closed = true;
    private AyraCameraType cameraType;
    private boolean audioEnabled = true;

    static synchronized PeerConnectionClient getInstance() {
        if (instance == null) {
            instance = new PeerConnectionClient();
        }
        return instance;
    }

    void setPeerConnectionFactoryOptions(PeerConnectionFactory.Options options) {
        this.options = options;
    }

    void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        createPeerConnectionFactory(context, true, parameters, events);
    }

    void createPeerConnectionFactory(Context context, boolean videoCallEnabled, PeerConnectionParameters parameters,
                                     PeerConnectionEvents events) {
        this.videoCallEnabled = videoCallEnabled;
        this.parameters = parameters;
        this.events = events;
        this.closed = false;
    }

    void createPeerConnection(EglBase.Context renderContext, SurfaceViewRenderer localRender,
                              SurfaceViewRenderer remoteRender, SignalingParameters signalingParameters) {
        if (events == null) {
            return;
        }
        this.signalingParameters = signalingParameters;
        if (signalingParameters != null && signalingParameters.iceCandidates != null) {
            remoteCandidates.addAll(signalingParameters.iceCandidates);
        }
    }

    void setRemoteDescription(SessionDescription description) {
        if (closed) {
            return;
        }
        remoteDescription = description;
        if (description.type != SessionDescription.Type.OFFER && events != null) {
            events.onPeerConnectionError("unexpected remote description: " + description.type.canonicalForm());
        }
    }

    void addRemoteIceCandidate(IceCandidate candidate) {
        if (!closed) {
            remoteCandidates.add(candidate);
        }
    }

    /** Switches the camera that video is taken from; false when no call is set up. */
    boolean SetCameraType(AyraCameraType type) {
        if (closed || !videoCallEnabled) {
            return false;
        }
        cameraType = type;
        return true;
    }

    /** Turns the microphone on or off; false when no call is set up. */
    boolean SetAudioStatus(boolean enabled) {
        if (closed) {
            return false;
        }
        audioEnabled = enabled;
        return true;
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        remoteCandidates.clear();
        remoteDescription = null;
        signalingParameters = null;
        PeerConnectionEvents toTell = events;
        events = null;
        if (toTell != null) {
            toTell.onPeerConnectionClosed();
        }
    }
}
