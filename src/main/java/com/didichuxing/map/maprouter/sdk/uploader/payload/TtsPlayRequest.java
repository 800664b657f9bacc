/*
 * Gson payload that records the speech text played at a given segment and link of a route.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.google.gson.annotations.SerializedName;

public class TtsPlayRequest {
    @SerializedName("path_id")
    private String pathId;

    /**
     * Both indexes default to 0, so when neither is set the payload points at the first segment
     * and link.
     */
    @SerializedName("segment_index")
    private int segmentIndex;

    @SerializedName("link_index")
    private int linkIndex;

    @SerializedName("play_tts_string")
    private String playTtsString;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /**
     * The text is kept exactly as passed; nothing here trims it, checks it or turns null into
     * empty.
     */
    public void setPlayTtsString(String playTtsString) {
        this.playTtsString = playTtsString;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }
}
