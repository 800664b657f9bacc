/*
 * Angle helpers for marker steps: computeHeading turns a lat/lng delta into a compass-style
 * bearing, and normalizeAngleDiff folds a degree difference toward -180..180.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public class HeadingUtil {

    public static float computeHeading(LatLng pstart, LatLng pend) {
        if (pstart == null || pend == null) {
            return 0;
        }
        // 两点的经纬度差，即夹角的邻边和对边
        double deltaX = (pend.longitude - pstart.longitude);
        double deltaY = (pend.latitude - pstart.latitude);
        double angle = Math.atan2(deltaY, deltaX);
        // Due north gives 0, east 90, south 180 and west -90.
        double heading = -angle / Math.PI * 180 + 90;
        return (float) heading;
    }

    /**
     * 将两个角度之差限制在180度之内
     */
    public static float normalizeAngleDiff(float angle1, float angle2){
        float diff = angle1 - angle2;
        // Folds only once: 350 minus 10 is 340, which becomes -20.
        if(diff < -180){
            diff+=360;
        }
        if(diff > 180){
            diff -=360;
        }
        return diff;
    }
}
