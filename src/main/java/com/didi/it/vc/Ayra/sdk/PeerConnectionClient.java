/*
 * Holds one process-wide answering peer connection and walks it through a fixed order:
 * createPeerConnectionFactory opens the session, createPeerConnection builds the connection,
 * setRemoteDescription sets the remote offer, and the engine's callbacks into this object then
 * create and set the local answer, report it and add the remote candidates queued until then. The
 * closed flag is shared by all of these: while it is set, the description and candidate methods
 * and the engine callbacks do nothing, and close sets it, disposes the engine objects and tells
 * the events once.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.content.Intent;

import com.didi.it.vc.Ayra.consts.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.PeerConnectionEvents;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * The one peer connection of a call over the media engine (org.webrtc): answers the remote's
 * offer, shows the remote's video in the remote renderer and tells the events of its life.
 */
class PeerConnectionClient implements SdpObserver, PeerConnection.Observer {
    private static PeerConnectionClient instance;

    /** The screen-capture permission, when a screen is shared. */
    static Intent mMediaProjectionPermissionResultData;

    /**
     * Must be set before createPeerConnectionFactory, which passes it to the factory builder.
     */
    private PeerConnectionFactory.Options options;
    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private boolean videoCallEnabled;
    private SignalingParameters signalingParameters;
    private SessionDescription remoteDescription;
    private SessionDescription localDescription;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private SurfaceViewRenderer remoteRender;
    /**
     * Remote candidates that arrive before the local answer is set; onSetSuccess adds them to the
     * connection and clears the list.
     */
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    /**
     * Starts true so nothing runs before createPeerConnectionFactory; volatile because the engine
     * calls this observer from its own threads.
     */
    private volatile boolean closed = true;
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

    /**
     * Sets up a video call; the overload below, given videoCallEnabled false, sets up audio only.
     */
    void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        createPeerConnectionFactory(context, true, parameters, events);
    }

    void createPeerConnectionFactory(Context context, boolean videoCallEnabled, PeerConnectionParameters parameters,
                                     PeerConnectionEvents events) {
        this.videoCallEnabled = videoCallEnabled;
        this.parameters = parameters;
        this.events = events;
        this.closed = false;
        // Initializes the engine and builds a new factory on every call; closed was cleared just
        // before, so callbacks are accepted from here on.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
    }

    void createPeerConnection(EglBase.Context renderContext, SurfaceViewRenderer localRender,
                              SurfaceViewRenderer remoteRender, SignalingParameters signalingParameters) {
        // Does nothing until createPeerConnectionFactory has set events, and again after close has
        // cleared them.
        if (events == null) {
            return;
        }
        this.signalingParameters = signalingParameters;
        this.remoteRender = remoteRender;
        // A connection made earlier is kept; a repeated call only swaps the renderer and
        // parameters and queues more candidates.
        if (peerConnection == null) {
            peerConnection = factory.createPeerConnection(signalingParameters.iceServers, this);
        }
        if (signalingParameters != null && signalingParameters.iceCandidates != null) {
            remoteCandidates.addAll(signalingParameters.iceCandidates);
        }
    }

    /**
     * Must follow createPeerConnection; the engine answers through onSetSuccess or onSetFailure.
     */
    void setRemoteDescription(SessionDescription description) {
        if (closed) {
            return;
        }
        remoteDescription = description;
        peerConnection.setRemoteDescription(this, description);
    }

    void addRemoteIceCandidate(IceCandidate candidate) {
        if (closed) {
            return;
        }
        // Once the local answer exists, candidates go straight to the connection; before that they
        // wait for onSetSuccess.
        if (peerConnection != null && localDescription != null) {
            peerConnection.addIceCandidate(candidate);
        } else {
            remoteCandidates.add(candidate);
        }
    }

    /** The engine made the answer: it becomes the local description. */
    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        if (!closed) {
            // Storing the answer before setting it lets the following onSetSuccess tell this set
            // call from the earlier one.
            localDescription = sdp;
            peerConnection.setLocalDescription(this, sdp);
        }
    }

    /** A remote offer set is answered; the local answer set is sent, and the remote candidates kept so far are added. */
    @Override
    public void onSetSuccess() {
        if (closed) {
            return;
        }
        // onSetSuccess runs twice: after the remote offer, with no local description yet, it asks
        // for an answer; after the answer is set, it reports it. A remote description that is not
        // an offer gets no answer.
        if (localDescription == null) {
            if (remoteDescription.type == SessionDescription.Type.OFFER) {
                peerConnection.createAnswer(this, new MediaConstraints());
            }
            return;
        }
        events.onLocalDescription(localDescription);
        // Queued candidates are added only now and the list is emptied, so each one reaches the
        // connection once.
        for (IceCandidate candidate : remoteCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        remoteCandidates.clear();
    }

    @Override
    public void onCreateFailure(String error) {
        // Failing to create the answer is reported the same way as failing to set a description.
        onSetFailure(error);
    }

    @Override
    public void onSetFailure(String error) {
        if (!closed) {
            events.onPeerConnectionError(error);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        if (!closed) {
            // Local candidates from the engine go straight to the events for the signalling side
            // to send.
            events.onIceCandidate(candidate);
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        if (closed) {
            return;
        }
        // Only connected, disconnected and failed are reported; other states, such as checking or
        // completed, pass silently.
        if (newState == PeerConnection.IceConnectionState.CONNECTED) {
            events.onIceConnected();
        } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
            events.onIceDisconnected();
        } else if (newState == PeerConnection.IceConnectionState.FAILED) {
            events.onPeerConnectionError("ICE connection failed.");
        }
    }

    /** The remote's video is drawn in the remote renderer, which tells the caller of its first frame. */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        if (closed) {
            return;
        }
        // Only video tracks of a video call reach the renderer, but events.onAddTrack is told of
        // every track, audio included, while the call is open.
        if (videoCallEnabled && remoteRender != null && receiver.track() instanceof VideoTrack) {
            ((VideoTrack) receiver.track()).addSink(remoteRender);
        }
        events.onAddTrack();
    }

    /** Switches the camera that video is taken from; false when no call is set up. */
    boolean SetCameraType(AyraCameraType type) {
        // Refused after close and on an audio-only call; otherwise the chosen type is stored.
        if (closed || !videoCallEnabled) {
            return false;
        }
        cameraType = type;
        return true;
    }

    /** Turns the microphone on or off; false when no call is set up. */
    boolean SetAudioStatus(boolean enabled) {
        // Refused only after close; for an open call, video or audio, the flag is stored.
        if (closed) {
            return false;
        }
        audioEnabled = enabled;
        return true;
    }

    void close() {
        // A second call returns at once, so the events hear onPeerConnectionClosed only once.
        if (closed) {
            return;
        }
        // Set first so engine callbacks that arrive during disposal are dropped.
        closed = true;
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        // The connection is disposed before its factory, and every per-call field is cleared so a
        // later createPeerConnectionFactory and createPeerConnection start afresh.
        factory.dispose();
        factory = null;
        remoteRender = null;
        localDescription = null;
        remoteCandidates.clear();
        remoteDescription = null;
        signalingParameters = null;
        // events is cleared before the listener is told, so any call it makes back into this
        // object finds no events to report to.
        PeerConnectionEvents toTell = events;
        events = null;
        if (toTell != null) {
            toTell.onPeerConnectionClosed();
        }
    }
}
