package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the WebRTC media engine (org.webrtc), a device that is not part of this program: members that the code calls only, no media.
 * A peer connection: takes the remote description and tells a track for each media section that the remote sends,
 * makes a plain answer to a remote offer (each section received only, no local media), and once both descriptions
 * are set reports the ICE connection as connected and hands each remote video track's sinks a first (empty) frame.
 * Its work and its callbacks run on the factory's signalling thread, as the engine's do.
 */
public class PeerConnection {
    /** A STUN or TURN server. */
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final Executor signalingThread;
    private final Observer observer;
    private final List<VideoTrack> remoteVideoTracks = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private volatile boolean disposed;

    PeerConnection(Executor signalingThread, Observer observer) {
        this.signalingThread = signalingThread;
        this.observer = observer;
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            remoteDescription = sdp;
            for (List<String> section : mediaSections(sdp)) {
                if (section.contains("a=recvonly") || section.contains("a=inactive")) continue;
                MediaStreamTrack track = section.get(0).startsWith("m=video ") ? new VideoTrack() : new MediaStreamTrack();
                if (track instanceof VideoTrack) remoteVideoTracks.add((VideoTrack) track);
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[0]);
            }
            sdpObserver.onSetSuccess();
            connectOnceNegotiated();
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription with an offer.");
                return;
            }
            StringBuilder answer = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            for (List<String> section : mediaSections(remoteDescription)) {
                answer.append(section.get(0)).append("\r\nc=IN IP4 0.0.0.0\r\n");
                for (String line : section) {
                    if (line.startsWith("a=mid:") || line.startsWith("a=rtpmap:")) answer.append(line).append("\r\n");
                }
                answer.append(section.contains("a=recvonly") || section.contains("a=inactive") ? "a=inactive\r\n" : "a=recvonly\r\n");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer.toString()));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            connectOnceNegotiated();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return !disposed;
    }

    public void dispose() {
        disposed = true;
    }

    private void connectOnceNegotiated() {
        if (localDescription == null || remoteDescription == null) return;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        for (VideoTrack track : remoteVideoTracks) track.onFrame(new VideoFrame());
    }

    private void post(Runnable work) {
        if (!disposed) signalingThread.execute(() -> {
            if (!disposed) work.run();
        });
    }

    /** The description's media sections, each one's lines with its m= line first. */
    private static List<List<String>> mediaSections(SessionDescription sdp) {
        List<List<String>> sections = new ArrayList<>();
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=")) sections.add(new ArrayList<>());
            if (!sections.isEmpty()) sections.get(sections.size() - 1).add(line);
        }
        return sections;
    }
}
