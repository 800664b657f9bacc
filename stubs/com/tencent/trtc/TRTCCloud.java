package com.tencent.trtc;

import android.content.Context;

/** Stand-in for the Tencent TRTC engine (com.tencent.trtc), a media device that is not part of this program: no audio flows; entering and leaving a room report back at once, so that the calling code runs. */
public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private boolean inRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    public void startLocalAudio() {
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        if (listener != null) {
            listener.onEnterRoom(0);
        }
    }

    public void exitRoom() {
        if (inRoom && listener != null) {
            listener.onExitRoom(0);
        }
        inRoom = false;
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
    }
}
