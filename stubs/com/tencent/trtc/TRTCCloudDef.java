package com.tencent.trtc;

/** Stand-in for the Tencent TRTC engine (com.tencent.trtc), a media device that is not part of this program: no audio flows; entering and leaving a room report back at once, so that the calling code runs. The parameters and values named by the code. */
public class TRTCCloudDef {
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
    }
}
