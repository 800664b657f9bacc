/*
 * Models station display data: icon, title and text fields, plus stationList, a list of parent
 * function areas. The lookups scan stationList in order, skip null entries and return the first
 * match or null. Each instance gets a fresh trace id when constructed.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.TraceIdHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * station信息  其中一个属性来表示是否展示，0不展示，1=站点信息
 */
public class StationV2Info implements Serializable {

    /**
     * 站点类型
     */
    @SerializedName("station_type")
    public int stationType;
    /**
     * 站点图标
     */
    @SerializedName("station_icon")
    public String stationIcon;


    @SerializedName("station_icon_v2")
    public String stationIconV2;

    /**
     * 站点title
     */
    @SerializedName("top_title")
    public String topTitle;

    /**
     * 站点描述
     */
    @SerializedName("welcome_text")
    public String welcomeText;

    /**
     * 站点描述
     */
    @SerializedName("welcome_text_v2")
    public String welcomeTextV2;


    /**
     * 站点描述
     */
    @SerializedName("bottom_text")
    public String bottomText;

    /**
     * pin底下提示文案
     */
    @SerializedName("exit_text")
    public String exitext;


    public String station_trace_id;

    /**
     * Also unannotated, so Gson fills it only from a JSON key named exactly showStationInfo;
     * otherwise it stays at its default, 0.
     */
    public int showStationInfo;


    /**
     * Gson runs this no-arg constructor when it deserializes, so parsed instances get a new trace
     * id as well.
     */
    public StationV2Info() {
        station_trace_id = TraceIdHelper.createTraceId(null);
    }


    /**
     * 站点中功能区列表
     */
    @SerializedName("top_station_list")
    public ArrayList<StationV2FunctionAreaList> stationList;


    /**
     * One name per non-null entry in list order; null names are kept.
     */
    public List<String> getStationNameList() {
        List<String> temps = new ArrayList<>();
        if (stationList != null) {
            for (int i = 0; i < stationList.size(); i++) {
                StationV2FunctionAreaList pois = stationList.get(i);
                if (pois != null) {
                    temps.add(pois.name);
                }
            }
        }
        return temps;
    }



    /**
     * Case-insensitive match on name. Every non-null entry must have a non-null name before the
     * loop reaches a match.
     */
    public StationV2FunctionAreaList getStationV2FunctionAreaList(String name) {
        StationV2FunctionAreaList pois = null;
        if (stationList != null) {
            for (int i = 0; i < stationList.size(); i++) {
                StationV2FunctionAreaList temp = stationList.get(i);
                if (temp != null && temp.name.equalsIgnoreCase(name)) {
                    pois = temp;
                    break;
                }
            }
        }
        return pois;
    }

    /**
     * Picks the first entry whose is_default_selected is "1", ignoring null or empty flags; null
     * if none is marked.
     */
    public StationV2FunctionAreaList getDefaultSelectedFunctionAreaList() {
        StationV2FunctionAreaList functionArea = null;
        if (stationList != null) {
            for (int i = 0; i < stationList.size(); i++) {
                StationV2FunctionAreaList tempArea = stationList.get(i);
                if (tempArea != null && !TextUtils.isEmpty(tempArea.defaultelected) && tempArea.defaultelected.equalsIgnoreCase("1")) {
                    functionArea = tempArea;
                    break;
                }
            }
        }
        return functionArea;
    }

    @Override
    public String toString() {
        // The v2 icon and welcome text, the trace id and showStationInfo are not printed.
        return "StationInfo{" +
                "stationType='" + stationType + '\'' +
                ", stationIcon='" + stationIcon + '\'' +
                ", topTitle='" + topTitle + '\'' +
                ", welcomeText='" + welcomeText + '\'' +
                ", bottomText='" + bottomText + '\'' +
                ", exitext='" + exitext + '\'' +
                ", stationList=" + stationList +
                '}';
    }
}
