/*
 * Turns the flat latitude/longitude offset between two points into degrees clockwise from north;
 * for example, due east gives 90 and due north gives 0.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public class BearingUtil {
    public static float calcBearing(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) return 0f;
        double bearingL = Math.atan2(latLng2.latitude - latLng1.latitude, latLng2.longitude - latLng1.longitude);// 计算角度
        return  (float) (90 - (bearingL / Math.PI * 180));// 转换成角度
    }
}
