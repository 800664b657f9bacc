/*
 * Holds the fixed video and audio settings of a call: every field is final and set once by the
 * constructor.
 */
package com.didi.it.vc.Ayra.sdk;

/**
 * The video a call is set up with.
 */
class PeerConnectionParameters {
    final int videoWidth;
    final int videoHeight;
    final int videoFps;
    final int videoStartBitrate;
    final String videoCodec;
    final boolean videoCodecHwAcceleration;
    final boolean noAudioProcessing;

    /**
     * Takes the values in field order with nothing checked, so a zero or negative size, rate or
     * bitrate passes through as given.
     */
    PeerConnectionParameters(int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                             String videoCodec, boolean videoCodecHwAcceleration, boolean noAudioProcessing) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoStartBitrate = videoStartBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.noAudioProcessing = noAudioProcessing;
    }
}
