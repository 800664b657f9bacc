/*
 * Holds one spoken-prompt report that ReportHelper.buildTtsJson copies field by field from a
 * TtsText, adding the current path id and route id, and that Gson writes as JSON under the
 * annotated keys for a type 5 line. Each int field stays 0 when its setter is not called.
 */
package com.didichuxing.map.maprouter.sdk.uploader.b;

import com.google.gson.annotations.SerializedName;

public class TtsReportInfo {

    @SerializedName("path_id")
    private String pathId;
    @SerializedName("route_id")
    private String routeId;
    @SerializedName("play_tts_string")
    private String playTtsString;
    @SerializedName("event_index")
    private int eventIndex;
    @SerializedName("distance_kind")
    private int distanceKind;
    /**
     * Filled from TtsText.tagetKind, so the JSON key event_kind differs from the source field
     * name.
     */
    @SerializedName("event_kind")
    private int eventKind;
    @SerializedName("sub_target_kind")
    private int subTargetKind;
    @SerializedName("played")
    private int played;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setPlayTtsString(String playTtsString) {
        this.playTtsString = playTtsString;
    }

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    public void setDistanceKind(int distanceKind) {
        this.distanceKind = distanceKind;
    }

    public void setEventKind(int eventKind) {
        this.eventKind = eventKind;
    }

    public void setSubTargetKind(int subTargetKind) {
        this.subTargetKind = subTargetKind;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

}
