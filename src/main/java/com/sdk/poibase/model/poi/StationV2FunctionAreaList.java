/*
 * Models a parent function area that groups second-level areas under one name, with a default flag
 * and fence info. Each lookup scans areaFunctionList in order, skips null entries and returns the
 * first hit or null. Point lookups pass through StationV2FunctionArea.isExistPoiInArea, so matches
 * use poi_id without regard to case.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:二级功能区：
 */
public class StationV2FunctionAreaList implements Serializable {

    /**
     * 父级功能区名称
     */
    @SerializedName("name")
    public String name;
    /**
     * 是否是默认选项
     */
    @SerializedName("is_default_selected")
    public String defaultelected;
    /**
     * 围栏拓展信息
     */
    @SerializedName("fence_info")
    public FenceInfo fenceInfo;


    @SerializedName("function_area_list")
    public ArrayList<StationV2FunctionArea> areaFunctionList;


    /**
     * 功能区列表中是否存在这个poi
     */
    public boolean isExistPoiInAreaList(RpcPoi poi) {
        // Tries each area in turn and stops at the first one that holds the point; a null list or
        // no match gives false.
        boolean isEixit = false;
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea functionPoi = areaFunctionList.get(i);
                if (functionPoi != null) {
                    isEixit = functionPoi.isExistPoiInArea(poi);
                    if (isEixit) {
                        break;
                    }
                }
            }
        }
        return isEixit;
    }


    /**
     * Flattens every area's points in list order; duplicates are kept. Null entries and entries
     * whose areaRecPoi is null are skipped.
     */
    public List<RpcPoi> getAllareaRecPois() {
        List<RpcPoi> pois = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null && area.areaRecPoi != null) {
                    pois.addAll(area.areaRecPoi);
                }
            }
        }
        return pois;
    }

    /**
     * One name per non-null area, in list order. A name may itself be null if the area had none.
     */
    public List<String> getFunctionAreaNameList() {
        List<String> temps = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea pois = areaFunctionList.get(i);
                if (pois != null) {
                    temps.add(pois.functionArea);
                }
            }
        }
        return temps;
    }

    /**
     * Case-insensitive lookup. Each non-null area must have a non-null functionArea, because
     * equalsIgnoreCase is called on it. For example, "GATE A" matches "Gate A".
     */
    public StationV2FunctionArea getFunctionArea(String name) {
        StationV2FunctionArea pois = null;
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea temp = areaFunctionList.get(i);
                if (temp != null && temp.functionArea.equalsIgnoreCase(name)) {
                    pois = temp;
                    break;
                }
            }
        }
        return pois;
    }



 
 /**
  * Returns the first area whose points contain poi by poi_id. If two areas hold the same point,
  * the earlier one wins.
  */
 public StationV2FunctionArea getFunctionArea(RpcPoi poi) {
        StationV2FunctionArea pois = null;
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea temp = areaFunctionList.get(i);
                if (temp != null && temp.isExistPoiInArea(poi)) {
                    pois = temp;
                    break;
                }
            }
        }
        return pois;
    }

    /**
     * The first area whose is_default_selected equals "1" is chosen. Null or empty flags are
     * skipped, and null is returned when no area is marked.
     */
    public StationV2FunctionArea getDefaultSelectedFunctionArea() {
        StationV2FunctionArea functionArea = null;
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea tempArea = areaFunctionList.get(i);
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
        // Prints name, flag and fence info only; the area list is not included.
        return "StationFencePoi{" +
                "name='" + name + '\'' +
                ", defaultelected='" + defaultelected + '\'' +
                ", fenceInfo=" + fenceInfo +
                '}';
    }
}
