/*
 * Mutable holder pairing a chosen RpcPoi with its display name and recommended flag, plus station
 * info, fence info, geofence tags, language, recommended destinations and a trace id. The
 * constructor sets only the address, the recommended flag and the display name. Every other field
 * stays null or zero until its setter runs. Getters and setters store and return the given
 * references without copying, so callers share the lists and objects they pass in.
 */
package com.didi.map.poiconfirm.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

public class PoiConfirmAddress {
    private ArrayList<RpcPoi> mRecommendDestinations;

    private boolean isRecommendPoi;
    private String departureDisplayName;
    private SpecialPoiGuidance specialPoiGuidance;
    private ArrayList<String> geofenceTags;
    private String language;
    private RpcPoi address;
    private StationInfo stationInfo;
    private FenceInfo fenceInfo;
    /**
     * Stored as an int. isShowStationInfo treats only the value 1 as true, so the default 0 and
     * any other value read as false.
     */
    private int showStationInfo;

    private String currentTraceid;

    /**
     * The display name argument fills departureDisplayName, which getPoiConfirmDisplayName and
     * setPoiConfirmDisplayName read and write.
     */
    public PoiConfirmAddress(RpcPoi address, boolean isRecommendPoint, String mPoiConfirmDisplayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoint;
        this.departureDisplayName = mPoiConfirmDisplayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi rpcPoi) {
        this.address = rpcPoi;
    }

    /**
     * Alias that returns exactly what isRecommendPoi returns.
     */
    @Deprecated
    public boolean isSubPoi() {
        return isRecommendPoi();
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getPoiConfirmDisplayName() {
        return departureDisplayName;
    }

    public void setPoiConfirmDisplayName(String poiConfirmDisplayName) {
        this.departureDisplayName = poiConfirmDisplayName;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getRecommendDestinations.
     */
    public void setRecommendDestinations(ArrayList<RpcPoi> address) {
        this.mRecommendDestinations = address;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return mRecommendDestinations;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * Returns the raw value, such as 2, which isShowStationInfo would report as false.
     */
    public int getShowStationInfo() {
        return showStationInfo;
    }

    public boolean isShowStationInfo() {
        return this.showStationInfo == 1;
    }

    public void setShowStationInfo(int show_fence) {
        this.showStationInfo = show_fence;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public String getCurrentTraceid() {
        return currentTraceid;
    }

    public void setCurrentTraceid(String currentTraceid) {
        this.currentTraceid = currentTraceid;
    }
}
