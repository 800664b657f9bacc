/*
 * Runs the answering side of one WebRTC call. It learns of incoming calls, remote offers and
 * remote ICE candidates from app-local broadcasts, and replies through AyraSDK.BroadCastMessage. A
 * pick-up, either video with two renderers or audio only, builds the peer-connection factory and
 * the ICE server list. A later broadcast carrying a JSEP offer then creates the peer connection
 * and applies the offer, and each candidate broadcast feeds it one remote candidate. Local SDP and
 * candidates from the peer connection are turned into JSON and broadcast back. The isInCalling
 * flag is set only when ICE connects and gates error and remote-close handling, while
 * closeResources tears everything down and clears the session ID.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.didi.it.vc.Ayra.consts.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;
import com.didi.it.vc.Ayra.interfaces.PeerConnectionEvents;
import com.didi.it.vc.Ayra.utils.IListener;
import com.didi.it.vc.Ayra.utils.ListenerList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

class CallingServiceImpl implements CallingService, PeerConnectionEvents {
    private static final String TAG = "CallingServiceImpl";
    private static final String VIDEO_CODEC = "VP8";
    private static final int VIDEO_FPS = 25;
    private static final int VIDEO_HEIGHT = 640;
    private static final int VIDEO_START_BITRATE = 1;
    private static final int VIDEO_WIDTH = 480;
    /**
     * True from ICE connection until closeResources or onConnectionError; error handling, remote
     * close, remote camera swap and hangupByNetworkLost all branch on it.
     */
    private boolean isInCalling;
    private AyraSDK ayraSDK;
    private EglBase rootEglBase;
    /**
     * Decides what fires the ready notice: the first rendered remote frame for video calls, the
     * ICE connection for audio calls.
     */
    private boolean isVideoCall;
    /**
     * Filled during pick-up and handed to every SignalingParameters built from a received offer or
     * candidate, so an offer arriving before pick-up carries an empty list.
     */
    private List<PeerConnection.IceServer> iceServerList = new ArrayList();
    private SurfaceViewRenderer remoteRender;
    private SurfaceViewRenderer localRender;
    private PeerConnectionClient peerConnectionClient;
    private PeerConnectionFactory.Options options;
    private PeerConnectionParameters peerConnectionParameters;
    /**
     * Read through getAll before each notification loop, and each entry is cast to
     * CallingServiceListener.
     */
    private ListenerList mListenerList;

    /**
     * A null ayraSDK is rejected before any receiver is registered, so a failed construction
     * leaves nothing listening.
     */
    CallingServiceImpl(AyraSDK ayraSDK) {
        this.isInCalling = false;
        this.peerConnectionClient = null;
        if (ayraSDK == null) {
            throw new NullPointerException("Ayra SDK Should Not Null");
        } else {
            mListenerList = new ListenerList();
            this.ayraSDK = ayraSDK;
            this.options = new PeerConnectionFactory.Options();
            this.options.networkIgnoreMask = 0;
            // A networkIgnoreMask of 0 ignores no network adapter type.
            this.options.disableNetworkMonitor = true;
            peerConnectionParameters = new PeerConnectionParameters(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS, VIDEO_START_BITRATE, VIDEO_CODEC, false, false);
            // Only intents with this exact action reach broadcastReceiver.
            IntentFilter intentFilter = new IntentFilter("ayra.broadcast.action");
            // Only this app sends the SDK's action (BusinessEventHandler), so other apps are not heard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.ayraSDK.getContext().registerReceiver(this.broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.ayraSDK.getContext().registerReceiver(this.broadcastReceiver, intentFilter);
            }
        }
    }

    @Override
    public void addListener(CallingServiceListener callingServiceListener) {
        mListenerList.add(callingServiceListener);
    }

    @Override
    public void removeListener(CallingServiceListener callingServiceListener) {
        mListenerList.remove(callingServiceListener);
    }

    @Override
    public int pickUpCalling(Context context, SurfaceViewRenderer remoteRender, SurfaceViewRenderer localRender) {
        return pickUpCalling(context, remoteRender, localRender, null);
    }

    /**
     * Returns -1 if either renderer is null, or if renderers are still held from an earlier
     * pick-up, since only closeResources clears them. Otherwise it returns 0 after building the
     * factory and broadcasting a positive Answer. The peer connection itself is created later,
     * when an offer arrives.
     */
    @Override
    public int pickUpCalling(Context context, SurfaceViewRenderer remoteRender, SurfaceViewRenderer localRender, Intent mMediaProjectionPermissionResultData) {
        if (remoteRender != null && localRender != null) {
            if (this.remoteRender == null && this.localRender == null) {
                this.ayraSDK.saveSDKMessageLog("[INFO] Pick Up Calling Invoke Begin");
                this.isVideoCall = true;
                // One EGL context is shared by both renderers and later passed to
                // createPeerConnection in onSetSdp.
                this.rootEglBase = EglBase.create();
                this.remoteRender = remoteRender;
                this.localRender = localRender;
                this.remoteRender.init(this.rootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                        // For video calls the first remote frame drawn is the signal that the call
                        // is ready.
                        CallingServiceImpl.this.notifyConnectAlready();
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    }
                });
                // The local preview takes no render events; it is mirrored and drawn over the
                // remote surface.
                this.localRender.init(this.rootEglBase.getEglBaseContext(), null);
                this.localRender.setMirror(true);
                this.localRender.setZOrderMediaOverlay(true);
                this.localRender.setEnableHardwareScaler(true);
                this.remoteRender.setEnableHardwareScaler(true);
                if (this.peerConnectionClient == null) {
                    // The client is reused if an earlier pick-up created it and no closeResources
                    // has cleared it since.
                    this.peerConnectionClient = PeerConnectionClient.getInstance();
                }
                if (mMediaProjectionPermissionResultData != null) {
                    // This is a static field, and it is only overwritten when a value is given, so
                    // data from an earlier pick-up stays in place otherwise.
                    PeerConnectionClient.mMediaProjectionPermissionResultData = mMediaProjectionPermissionResultData;
                }
                // Options are applied before the factory is created.
                this.peerConnectionClient.setPeerConnectionFactoryOptions(this.options);
                this.peerConnectionClient.createPeerConnectionFactory(context, this.peerConnectionParameters, this);
                // Clearing first keeps repeated pick-ups from stacking duplicate servers.
                this.iceServerList.clear();
                this.iceServerList.add(new PeerConnection.IceServer("turn:203.0.113.10:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));
                this.iceServerList.add(new PeerConnection.IceServer("stun:203.0.113.10:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));
                // Tells the other side the call was accepted, so it can go on to send its offer.
                this.ayraSDK.BroadCastMessage("Answer", "{success:true}");
                this.ayraSDK.saveSDKMessageLog("[INFO] Pick Up Calling Invoke Success");
                return 0;
            } else {
                this.ayraSDK.saveSDKMessageLog("[ERROR] VideoRender Already initialized!");
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Audio-only pick-up creates no EglBase and takes no renderers, so onSetSdp later passes null
     * for the EGL context and both renderers. It does no already-in-call check and always returns
     * 0.
     */
    @Override
    public int pickUpCallingAudio(Context context) {
        this.ayraSDK.saveSDKMessageLog("[INFO] Pick Up Calling Invoke Begin");
        this.isVideoCall = false;
        if (this.peerConnectionClient == null) {
            this.peerConnectionClient = PeerConnectionClient.getInstance();
        }

        this.peerConnectionClient.setPeerConnectionFactoryOptions(this.options);
        this.peerConnectionClient.createPeerConnectionFactory(context, false, this.peerConnectionParameters, this);
        this.iceServerList.clear();
        this.iceServerList.add(new PeerConnection.IceServer("turn:203.0.113.10:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));
        this.iceServerList.add(new PeerConnection.IceServer("stun:203.0.113.10:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD"));
        this.ayraSDK.BroadCastMessage("Answer", "{success:true}");
        this.ayraSDK.saveSDKMessageLog("[INFO] Pick Up Calling Invoke Success");
        return 0;
    }

    /**
     * Sends a negative Answer and clears the session ID, leaving the peer connection and renderers
     * untouched.
     */
    @Override
    public int rejectCalling() {
        this.ayraSDK.BroadCastMessage("Answer", "{success:false}");
        this.ayraSDK.currentSessionID = "";
        this.ayraSDK.saveSDKMessageLog("[INFO] Client Reject Session >>>>>>>");
        return 0;
    }

    /**
     * Broadcasts HangUp first, then closes with isRemoteClose false, so listeners get no
     * onHangUpByRemote for a local hang-up.
     */
    @Override
    public int hangupCalling() {
        this.ayraSDK.saveSDKMessageLog("[INFO] Client Hangup Session >>>>>>>");
        this.ayraSDK.BroadCastMessage("HangUp", "{success:true}");
        closeResources(false);
        return 0;
    }

    @Override
    public int hangupByNetworkLost() {
        // Acts only when no call is established, reporting onDisconnectedByError to listeners; it
        // returns -1 while in a call.
        if (!this.isInCalling) {
            this.ayraSDK.saveSDKMessageLog("[INFO] Hangup by network lost >>>>>>>");
            this.ayraSDK.currentSessionID = "";
            IListener[] listeners = mListenerList.getAll();//获取当前的回调列表
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    ((CallingServiceListener) listeners[i]).onDisconnectedByError();
                }
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onAddStream() {
    }

    @Override
    public void onRemoveStream() {
    }

    @Override
    public void onAddTrack() {
    }

    /**
     * The type is lowercased, so ANSWER becomes "answer", which is the form the JSEP branch of the
     * receiver parses with fromCanonicalForm.
     */
    @Override
    public void onLocalDescription(SessionDescription sessionDescription) {
        JSONObject localSDP = new JSONObject();
        try {
            localSDP.put("type", sessionDescription.type.toString().toLowerCase());
            localSDP.put("sdp", sessionDescription.description);
        } catch (JSONException ignored) {
        }
        this.ayraSDK.BroadCastMessage("JSEP", localSDP.toString());
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // The keys match the ones the Candidate branch of the receiver reads back.
        JSONObject localIce = new JSONObject();
        try {
            localIce.put("candidate", iceCandidate.sdp);
            localIce.put("sdpMid", iceCandidate.sdpMid);
            localIce.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
        } catch (JSONException ignored) {
        }
        this.ayraSDK.BroadCastMessage("Candidate", localIce.toString());
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {

    }

    @Override
    public void onPeerConnectionStatsReady(RTCStatsReport reports) {

    }

    @Override
    public void onIceConnected() {
        // Set before the ready notice; video calls already sent theirs from the first rendered
        // frame.
        this.isInCalling = true;
        if (!this.isVideoCall) {
            notifyConnectAlready();
        }

    }

    @Override
    public void onIceDisconnected() {
        // An ICE disconnect is handled exactly like a peer-connection error.
        onConnectionError();
    }

    @Override
    public void onPeerConnectionClosed() {
        // After a local hang-up or onConnectionError the flag is already false, so no remote
        // hang-up is reported and no second teardown runs.
        if (this.isInCalling) {
            closeResources(true);
        }

    }

    @Override
    public void onPeerConnectionError(String description) {
        onConnectionError();
    }

    @Override
    public void onSwapCamere(boolean isMirror) {
        this.localRender.setMirror(isMirror);
    }

    /**
     * Passes true to onConnectReady when the voice-call stream is below its maximum. For example,
     * current 5 and max 7 gives true, while 7 and 7 gives false. If the audio service is null, the
     * caught exception leaves the defaults 11 and 0, so listeners get false.
     */
    private void notifyConnectAlready() {
        AudioManager audioManager = (AudioManager) this.ayraSDK.getContext().getSystemService(Context.AUDIO_SERVICE);
        int currVolume = 11;
        int maxVolume = 0;

        try {
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        } catch (NullPointerException ignored) {

        }

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((CallingServiceListener) listeners[i]).onConnectReady(currVolume < maxVolume);
            }
        }

    }

    private void onConnectionError() {
        // Clearing the flag first means a second error, such as an ICE disconnect followed by a
        // peer-connection error, does nothing. The order is HangUp broadcast, teardown, then
        // listener notice.
        if (this.isInCalling) {
            this.isInCalling = false;
            this.ayraSDK.saveSDKMessageLog("[INFO] On Connection Error");
            this.ayraSDK.BroadCastMessage("HangUp", "{success:true}");
            closeResources(false);
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    ((CallingServiceListener) listeners[i]).onDisconnectedByError();
                }
            }

        }
    }
    
    private void onSwapCameraByRemoteCommand()
    {
        // Remote swap commands are ignored unless a call is established.
        if(this.isInCalling) {
            IListener[] ListenerArray = this.mListenerList.getAll();
            if (ListenerArray != null) {
                for (int i = 0; i < ListenerArray.length; ++i) {
                    ((CallingServiceListener) ListenerArray[i]).onSwapCameraByRemote();
                }
            }
            this.ayraSDK.saveSDKMessageLog("[INFO] Swap Client Camera By Remote");
        }
    }

    /**
     * The peer connection is created only when an offer arrives. If parsing the offer failed,
     * offerSdp is null, so the connection is still created but no remote description is set.
     */
    private void onSetSdp(SignalingParameters signalingParameters) {
        if (this.peerConnectionClient != null) {
            this.peerConnectionClient.createPeerConnection(this.rootEglBase == null ? null : this.rootEglBase.getEglBaseContext(), this.localRender, this.remoteRender, signalingParameters);
            if (signalingParameters != null && signalingParameters.offerSdp != null) {
                this.peerConnectionClient.setRemoteDescription(signalingParameters.offerSdp);
            }
        } else {
            this.ayraSDK.saveSDKMessageLog("[EXCEP] Can't set SDP,since peerConnectionClient is none");
        }

    }

    private void onSettingICE(SignalingParameters signalingParameters) {
        if (signalingParameters.iceCandidates != null) {
            for (IceCandidate iceCandidate : signalingParameters.iceCandidates) {
                // Without a client, before pick-up or after a close, candidates are dropped
                // silently.
                if (this.peerConnectionClient == null) {
                    return;
                }

                this.peerConnectionClient.addRemoteIceCandidate(iceCandidate);
            }

        }
    }

    /**
     * The flag and session ID are reset before anything else, and listeners hear of a remote close
     * before resources are released. A NullPointerException during release is only logged. The
     * finally block clears all four references, so a later pickUpCalling passes its "already
     * initialized" check.
     */
    private void closeResources(boolean isRemoteClose) {
        this.isInCalling = false;
        this.ayraSDK.currentSessionID = "";
        if (isRemoteClose) {
            this.ayraSDK.saveSDKMessageLog("[INFO] onHangUpByRemote >>>>>>>");
            IListener[] listeners = mListenerList.getAll();
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    ((CallingServiceListener) listeners[i]).onHangUpByRemote();
                }
            }
        }
        try {
            if (this.peerConnectionClient != null) {
                this.peerConnectionClient.close();
            }
            if (this.remoteRender != null) {
                this.remoteRender.release();
            }
            if (this.localRender != null) {
                this.localRender.release();
            }
            if (this.rootEglBase != null) {
                this.rootEglBase.release();
            }
        } catch (NullPointerException ex) {
            this.ayraSDK.saveSDKMessageLog("[ERROR]CloseResources ex:" + ex.getMessage());
        } finally {
            this.peerConnectionClient = null;
            this.localRender = null;
            this.remoteRender = null;
            this.rootEglBase = null;
        }
    }

    private void onCalling() {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((CallingServiceListener) listeners[i]).onCallIn();
            }
        }
        this.ayraSDK.saveSDKMessageLog("[INFO] On Calling Invoke");
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a castType extra are ignored. The value must be the exact name of a
            // SYSActionMsgType constant.
            if (!intent.getExtras().containsKey("castType")) {
                return;
            }
            switch (SYSActionMsgType.valueOf(intent.getExtras().get("castType").toString())) {
                case SYS_Sharing: {
                    try {
                        // The projectorInfo JSON must contain sessionId, which is stored before
                        // listeners get onCallIn. If parsing fails, the error is logged and
                        // onCallIn is not sent.
                        JSONObject sessionJSON = new JSONObject(intent.getExtras().getString("projectorInfo"));
                        ayraSDK.currentSessionID = sessionJSON.getString("sessionId");
                        onCalling();
                    } catch (JSONException ex) {
                        ayraSDK.saveSDKMessageLog("[ERROR]SYS_Sharing ex:" + ex.getMessage());
                    }

                    break;
                }
                case SYS_UnSharing: {
                    // Reported to listeners as a remote hang-up whether or not a call was
                    // established.
                    closeResources(true);
                    break;
                }
                case SYS_MessageRecv: {
                    // When both extras are present, JSEP wins and the candidate is ignored.
                    if (intent.getExtras().getString("JSEP") != null) {
                        JSONObject offerJSEP = null;
                        SessionDescription offerSdp = null;
                        try {
                            offerJSEP = new JSONObject(intent.getExtras().getString("JSEP"));
                            // A "type" of "offer" maps to SessionDescription.Type.OFFER; the "sdp"
                            // text is passed through unchanged.
                            offerSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(offerJSEP.getString("type")), offerJSEP.getString("sdp"));
                        } catch (JSONException ex) {
                            ayraSDK.saveSDKMessageLog("[ERROR]SYS_MessageRecv ex:" + ex.getMessage());
                        }
                        // This runs even when parsing failed, with a null offer, so the peer
                        // connection is still created.
                        SignalingParameters params = new SignalingParameters(iceServerList, true, offerSdp, null);
                        onSetSdp(params);
                    } else if (intent.getExtras().getString("Candidate") != null) {
                        JSONObject iceCandidateJSON = null;
                        IceCandidate iceCandidate = null;
                        try {
                            iceCandidateJSON = new JSONObject(intent.getExtras().getString("Candidate"));
                            iceCandidate = new IceCandidate(iceCandidateJSON.getString("sdpMid"), iceCandidateJSON.getInt("sdpMLineIndex"), iceCandidateJSON.getString("candidate"));
                        } catch (JSONException exx) {
                            ayraSDK.saveSDKMessageLog("[ERROR]SYS_MessageRecv ex:" + exx.getMessage());
                            // Unlike the JSEP branch, a bad candidate returns without touching the
                            // connection.
                            return;
                        }
                        // Each broadcast carries one candidate, wrapped in a single-item list.
                        List<IceCandidate> candidiates = new ArrayList<IceCandidate>();
                        candidiates.add(iceCandidate);
                        SignalingParameters params = new SignalingParameters(iceServerList, true, null, candidiates);
                        onSettingICE(params);
                    }
                    break;
                }
                case SYS_SwapCamera:{
                    onSwapCameraByRemoteCommand();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}
