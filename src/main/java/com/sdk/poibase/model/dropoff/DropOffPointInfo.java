/*
 * Holds the parsed drop-off lookup response and hands out its point lists with the response-level
 * searchId written into each point. The getters change the list elements in place and return the
 * same list objects, so after any getter runs, every holder of those lists sees the stamped
 * values. getRecDropOffAddress picks a single point: the first recommended point whose base_info
 * has is_recommend_absorb == 1, otherwise the first rgeo_result entry.
 */
package com.sdk.poibase.model.dropoff;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.util.ArrayList;

/**
 * @Description: 反向geo接口返回实体
 */


public class DropOffPointInfo extends HttpResultBase {

    /**
     * Copied into every RpcPoi returned by the getters below, and into its base_info when
     * isBaseInforNotEmpty() is true, so each point carries the search it came from.
     */
    @SerializedName("search_id")
    public String searchId;
    /**
     * 当前传入点的国家码，如：“VE”，“BR”...
     */
    @SerializedName("country_code")
    public String countryCode;
    /**
     * 当前传入点的语言码，如：“en_US”，“pt_BR”
     */
    @SerializedName("lang")
    public String language;
    /**
     * 当前传入点的国家id
     */
    @SerializedName("country_id")
    public int countryId = -1;
    /**
     * 当前传入点的城市id
     */
    @SerializedName("city_id")
    public int cityId = -1;
    /**
     * 围栏内包含所有POI点（不包括推荐终点）
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;
    /**
     * 当前地点所属的城市名字
     */
    @SerializedName("city")
    public String city;

    /** 推荐下车点 **/
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;


 @SerializedName("global_recommend_absorb")
 public int globalRecommendAbsorb;



    /**
     * Returns the recEndPoints list itself, not a copy, after stamping searchId on each point and
     * its non-empty base_info; calling it again rewrites the same value, so repeated calls change
     * nothing further.
     */
    public ArrayList<RpcPoi> getRecEndPoints() {

        // Null or empty lists are returned unchanged, so a caller can get null back here.
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return this.recEndPoints;
        }

        for (RpcPoi poi : recEndPoints) {
            poi.searchId = searchId;
            if (poi.isBaseInforNotEmpty()) {
                poi.base_info.searchId = searchId;
            }
        }

        return this.recEndPoints;
    }

    /**
     * 优先返回被吸附的推荐点，否则返回第一个反查结果
     */
    public RpcPoi getRecDropOffAddress() {
        RpcPoi poi = null;
        // Stamping and selection share one loop, so points after the chosen one are not stamped by
        // this call. For example, with three points where the second is absorbed, the second is
        // returned and the third is left untouched.
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi p : recEndPoints) {
                p.searchId = searchId;
                if (p.isBaseInforNotEmpty()) {
                    p.base_info.searchId = searchId;
                }
                if (p.isBaseInforNotEmpty() && p.base_info.is_recommend_absorb == 1) {
                    poi = p;
                    break;
                }
            }
        }
        // Fallback when no recommended point is absorbed, or the list is null or empty. Only
        // poi.searchId is set on this entry below, never its base_info.
        if (poi == null && !CollectionUtil.isEmpty(result)) {
            poi = result.get(0);
        }
        // Covers the fallback entry, which the loop above did not stamp; null is returned when
        // both lists are null or empty.
        if (poi != null)
            poi.searchId = searchId;
        return poi;
    }


 /**
  * Same in-place stamping as getRecEndPoints, but applied to the rgeo_result list; null or empty
  * input is returned unchanged.
  */
 public ArrayList<RpcPoi> getRegoList() {
  if (CollectionUtil.isEmpty(result)) {
      return this.result;
  }

  for (RpcPoi poi : result) {
      poi.searchId = searchId;
      if (poi.isBaseInforNotEmpty()) {
          poi.base_info.searchId = searchId;
      }
  }

  return this.result;
 }

 @SerializedName("hit_end_fence_info")
 public FenceInfo dropOffFenceInfoArray;
 @SerializedName("geofence")
 public GeoFence geoFence;
 @SerializedName("location_tags")
 public ArrayList<String> geofenceTags;

}
