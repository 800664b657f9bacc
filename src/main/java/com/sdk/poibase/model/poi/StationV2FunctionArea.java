/*
 * Models one second-level function area, which is a name, a default flag and its pickup points.
 * isExistPoiInArea matches a point against that list by poi_id, ignoring case.
 */
package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:二级功能区：
 */
public class StationV2FunctionArea implements Serializable {

    /**
     * 二级功能区名称
     */
    @SerializedName("function_area")
    public String functionArea;

    /**
     * 是否是默认选项
     */
    @SerializedName("is_default_selected")
    public String defaultelected;

    /**
     * 对应二级功能区的上车点
     */
    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;


    /**
     * 二级功能区中是否存在这个poi
     */
    public boolean isExistPoiInArea(RpcPoi poi) {
        // Returns false when areaRecPoi is null, when poi lacks base info, or when no entry
        // matches. poi must be non-null whenever the list is non-empty, because it is dereferenced
        // on each pass. Null entries are skipped.
        boolean isEixit = false;
        if (areaRecPoi != null) {
            for (int i = 0; i < areaRecPoi.size(); i++) {
                RpcPoi tempPoi = areaRecPoi.get(i);
                if (poi.isBaseInforNotEmpty() && tempPoi != null && tempPoi.isBaseInforNotEmpty()
                        && poi.base_info.poi_id.equalsIgnoreCase(tempPoi.base_info.poi_id)) {
                    isEixit = true;
                    break;
                }
            }
        }
        return isEixit;
    }

    @Override
    public String toString() {
        return "StationFencePoi{" +
                "functionAreaName='" + functionArea + '\'' +
                ", defaultelected='" + defaultelected + '\'' +
                ", areaRecPoi=" + areaRecPoi +
                '}';
    }
}
