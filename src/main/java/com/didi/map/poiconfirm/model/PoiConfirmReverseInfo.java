/*
 * Holds the outcome of a confirm-point query: error code and message, country and city, fences,
 * tags, language, a search id and two candidate RpcPoi lists. The static factory fills it from a
 * DropOffPointInfo. The getters then write searchId onto the RpcPoi items they return, so reading
 * mutates the list items. getRecPoiConfirmAddress picks one address, preferring a
 * recommended-absorb point over the first regoResult entry.
 */
package com.didi.map.poiconfirm.model;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class PoiConfirmReverseInfo {
    public static final int DROP_OFF_POI_CONFIRM_TYPE = 1;//下车点
    public static final int DEPARTURE_POI_CONFIRM_TYPE = 2;//上车点
    public int errno = 0;
    public String errmsg;
    /**
     * countryId and cityId start at -1 and errno at 0; the factory overwrites all three with the
     * source values.
     */
    public int countryId = -1;
    public String countryCode;
    public int cityId = -1;
    public String city;
    public GeoFence geoFence;
    public FenceInfo recPoiConfirmFenceInfo;
    public int poiConfirmType = 0;//下车点 1 上车点 2
    public String searchId;
    public String language;
    //Tag 站点信息
    public ArrayList<String> geofenceTags;

    public ArrayList<RpcPoi> regoResult;
    public ArrayList<RpcPoi> recPoiConfirmPoints; //上车或者下车点
    public boolean isGlobalRecAbsorb = false;

    /**
     * Source-retained annotation with no members. It only labels int parameters such as
     * poiConfirmType and is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmType {

    }

    /**
     * Writes searchId into every point, then returns the same list. A list that
     * CollectionUtil.isEmpty reports as empty is returned untouched.
     */
    public ArrayList<RpcPoi> getPoiConfirmPoints() {
        if (CollectionUtil.isEmpty(recPoiConfirmPoints)) {
            return recPoiConfirmPoints;
        }
        for (RpcPoi rpcPoi : recPoiConfirmPoints) {
            rpcPoi.searchId = searchId;
        }
        return recPoiConfirmPoints;
    }

    /**
     * Scans the points in order, writing searchId on each one it visits, and stops at the first
     * whose isBaseInforNotEmpty() holds and whose is_recommend_absorb is 1. Example: for [A
     * (absorb 0), B (absorb 1), C], A and B get searchId, B is chosen and C is left unstamped.
     */
    public RpcPoi getRecPoiConfirmAddress() {
        RpcPoi recPoiConfirmAddress = null;
        if (!CollectionUtil.isEmpty(recPoiConfirmPoints)) {
            for (RpcPoi rpcPoi : recPoiConfirmPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty() && rpcPoi.base_info.is_recommend_absorb == 1) {
                    recPoiConfirmAddress = rpcPoi;
                    break;
                }
            }
        }
        //如果接口没有找到is_recommend_absorb == 1的点，则取解析返回结果
        if (recPoiConfirmAddress == null && !CollectionUtil.isEmpty(regoResult)) {
            // The fallback takes only index 0; the other regoResult entries are neither used nor
            // stamped here.
            recPoiConfirmAddress = regoResult.get(0);
        }
        // If both lists are empty, the result is null, so callers must handle null.
        if (recPoiConfirmAddress != null) {
            recPoiConfirmAddress.searchId = searchId;
        }
        return recPoiConfirmAddress;
    }

    /**
     * Applies the same searchId stamping as getPoiConfirmPoints, but to regoResult.
     */
    public ArrayList<RpcPoi> getRegoList() {
        if (CollectionUtil.isEmpty(regoResult)) {
            return regoResult;
        }
        for (RpcPoi rpcPoi : regoResult) {
            rpcPoi.searchId = searchId;
        }
        return regoResult;
    }

    /**
     * Copies fields by reference, so the lists are shared with dropOffPointInfo and the getters'
     * searchId stamping also changes its items. A null dropOffPointInfo throws
     * NullPointerException at the first field read.
     */
    public static PoiConfirmReverseInfo getReverseInfoFromDroppOf(DropOffPointInfo dropOffPointInfo, @PoiConfirmType int poiConfirmType) {
        PoiConfirmReverseInfo reverseInfo = new PoiConfirmReverseInfo();
        reverseInfo.errno = dropOffPointInfo.errno;
        reverseInfo.errmsg = dropOffPointInfo.errmsg;
        reverseInfo.countryId = dropOffPointInfo.countryId;
        reverseInfo.countryCode = dropOffPointInfo.countryCode;
        reverseInfo.cityId = dropOffPointInfo.cityId;
        reverseInfo.city = dropOffPointInfo.city;
        reverseInfo.geoFence = dropOffPointInfo.geoFence;
        reverseInfo.searchId = dropOffPointInfo.searchId;
        reverseInfo.language = dropOffPointInfo.language;
        reverseInfo.geofenceTags = dropOffPointInfo.geofenceTags;
        reverseInfo.regoResult = dropOffPointInfo.result;
        reverseInfo.recPoiConfirmPoints = dropOffPointInfo.recEndPoints;//终点拿这个接口
        reverseInfo.recPoiConfirmFenceInfo = dropOffPointInfo.dropOffFenceInfoArray;
        reverseInfo.poiConfirmType = poiConfirmType;
        // Only the value 1 sets the flag; 0 or any other value leaves it false.
        reverseInfo.isGlobalRecAbsorb = dropOffPointInfo.globalRecommendAbsorb == 1;
        return reverseInfo;
    }
}
