/*
 * Decides whether a request or a coordinate falls inside a region. A polygon list is built once in
 * the static block, and isRequestInRegion, which AddressParam.getParamMap uses to pick wgs84, lets
 * isGlobalRequest win before it tests the current position.
 */
package com.sdk.poibase;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断经纬度所在区域的类
 *
 */
public class RegionChecker {

    private static List<Pair<Double, Double>> REGION_POLYGON = new ArrayList<>();

    private static List<List<Pair<Double, Double>>> REGION_POLYGONS = new ArrayList<>();

    static {
        REGION_POLYGON.add(new Pair<>(140.52269, 45.644768));//北
        REGION_POLYGON.add(new Pair<>(149.179916, 45.644768));//北东
        REGION_POLYGON.add(new Pair<>(144.785385, 35.817813));//东
        REGION_POLYGON.add(new Pair<>(130.634995, 29.343875));//南
        REGION_POLYGON.add(new Pair<>(127.470932, 32.7688));//西
        REGION_POLYGONS.add(REGION_POLYGON);
    }

    /**
     * 判断当前坐标是否在区域内
     *
     * @param lng 经度
     * @param lat 纬度
     * @return
     */
    public static boolean isInRegion(double lng, double lat) {
        return isPointInRegion(lng, lat);
    }

    /**
     * 判断当前请求是否在区域内
     * 优先级最高： isGlobalRequest 为true 时候，直接返回true
     *
     * @param addressParam
     * @return
     */
    public static boolean isRequestInRegion(AddressParam addressParam) {
        // A null param, or a param without currentAddress that is not global, counts as outside,
        // so no coordinate type override follows.
        if(addressParam == null){
            return false;
        }
        if (addressParam.isGlobalRequest) {
            return true;
        }
        if (addressParam.currentAddress != null) {
            return isInRegion(addressParam.currentAddress.lng, addressParam.currentAddress.lat);
        }
        return false;
    }

    /**
     * Because this returns false for any point, isInRegion never reports a hit and
     * isRequestInRegion depends solely on isGlobalRequest.
     */
    public static boolean isPointInRegion(double lng, double lat) {
        // 目前不做多边形判断，始终返回false
        return false;
    }

}
