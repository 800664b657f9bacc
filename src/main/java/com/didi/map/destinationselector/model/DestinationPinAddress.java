/*
 * Holds the address chosen at the pin, together with data shown or reported about it. The
 * constructor fixes the POI, the recommend flag and the display name; every other field starts as
 * null or 0 and is filled through its setter. The recommend flag has no setter.
 * DestinationRecommendMarkerController reads it together with getAddress to keep the selected
 * recommendation on screen when zoomed out.
 */
package com.didi.map.destinationselector.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

/**
 * 标记点实体
 *
 */
public class DestinationPinAddress {

    /**
     * The POI for this pin; unlike the recommend flag, it can be replaced through setAddress.
     */
    private RpcPoi address;
    /**
     * 是否是推荐地址
     */
    private boolean isRecommendPoi;
    /**
     * 上车点显示名称
     */
    private String departureDisplayName;
    /**
     * 特殊引导poi提示
     */
    private SpecialPoiGuidance specialPoiGuidance;
    /**
     * 地理围栏tag
     */
    private ArrayList<String> geofenceTags;

    /**
     * 当前语言
     */
    private String language;

    /**
     * 存储起终点推荐结果
     */
    private ArrayList<RpcPoi> mRecommendDestinations;

    /**
     * 车站信息
     */
    private StationInfo stationInfo;

    /**
     * 是否显示车站信息
     */
    private int showStationInfo;

    /**
     * 围栏信息
     */
    private FenceInfo fenceInfo;

    /**
     * 当前的点traceid
     */
    private String currentTraceid;

    /**
     * The name argument becomes departureDisplayName; all other fields keep their defaults.
     */
    public DestinationPinAddress(RpcPoi address, boolean isRecommendPoi, String name) {
        this.isRecommendPoi = isRecommendPoi;
        this.address = address;
        this.departureDisplayName = name;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * is recommend poi
     */
    @Deprecated
    public boolean isSubPoi() {
        // Kept only as an alias that returns the same flag as isRecommendPoi.
        return isRecommendPoi();
    }


    /**
     * is recommend poi
     */
    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }

    public void setDepartureDisplayName(String departureDisplayName) {
        this.departureDisplayName = departureDisplayName;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }


    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other holder of
     * this object.
     */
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

    public void setRecommendDestinations(ArrayList<RpcPoi> recommendDestinations) {
        this.mRecommendDestinations = recommendDestinations;
    }

    /**
     * Returns the same reference that setRecommendDestinations stored; no copy is made on either
     * side.
     */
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
     * Stays 0 until setShowStationInfo is called; this class gives its values no meaning.
     */
    public int getShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(int showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    /**
     * Stays null until setCurrentTraceid is called.
     */
    public String getCurrentTraceid() {
        return currentTraceid;
    }

    public void setCurrentTraceid(String currentTraceid) {
        this.currentTraceid = currentTraceid;
    }
}
