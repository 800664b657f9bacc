/*
 * Holds the media settings for a call: media type, mic and speaker flags, and the vendor list.
 * Instances come from getDefault or MediaProfileBuilder, both defaulting to audio with mic and
 * speaker on. The setters can change the flags afterwards, and AgoraAdapter reads them when a join
 * succeeds.
 */
package com.didi.comlab.quietus.java.profile;

import com.didi.comlab.quietus.java.media.MediaEngine;

import java.util.ArrayList;

public class MediaProfile {
    private MediaType mediaType;
    private ArrayList<String> vendorList;
    private boolean enableMic;
    private boolean enableSpeaker;

    public ArrayList<String> getVendorList() {
        return vendorList;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public boolean isEnableMic() {
        return enableMic;
    }

    public boolean isEnableSpeaker() {
        return enableSpeaker;
    }

    private MediaProfile(MediaType mediaType, boolean enableMic, boolean enableSpeaker) {
        this.enableMic = enableMic;
        this.enableSpeaker = enableSpeaker;
        this.mediaType = mediaType;
        // Takes the static MediaEngine.vendorList by reference at construction, so profiles built
        // while it holds the same list object all share that object.
        this.vendorList = MediaEngine.vendorList;
    }

    public static MediaProfile getDefault() {
        return new MediaProfile(MediaType.AUDIO, true, true);
    }

    public static class MediaProfileBuilder {
        private MediaType mediaType;
        private boolean enableMic;
        private boolean enableSpeaker;

        public MediaProfileBuilder() {
            this.mediaType = MediaType.AUDIO;
            this.enableMic = true;
            this.enableSpeaker = true;
        }

        public MediaProfileBuilder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public MediaProfileBuilder setEnableMic(boolean enableMic) {
            this.enableMic = enableMic;
            return this;
        }

        public MediaProfileBuilder setEnableSpeaker(boolean enableSpeaker) {
            this.enableSpeaker = enableSpeaker;
            return this;
        }

        public MediaProfile build() {
            return new MediaProfile(this.mediaType, this.enableMic, this.enableSpeaker);
        }
    }

    /**
     * A change made after the profile is passed to joinChannel still affects what
     * onJoinChannelSuccess applies, since the adapter keeps the same object.
     */
    public void setEnableMic(boolean enable) {
        this.enableMic = enable;
    }

    public void setEnableSpeaker(boolean enable) {
        this.enableSpeaker = enable;
    }
}
