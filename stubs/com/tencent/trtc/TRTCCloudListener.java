package com.tencent.trtc;

import android.os.Bundle;

/** Stand-in for the Tencent TRTC engine (com.tencent.trtc), a media device that is not part of this program: no audio flows; entering and leaving a room report back at once, so that the calling code runs. The engine's callbacks, each doing nothing unless overridden. */
public abstract class TRTCCloudListener {
    public interface TRTCAudioFrameListener {
        void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);

        void onPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame frame, String userId);

        void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }
}
