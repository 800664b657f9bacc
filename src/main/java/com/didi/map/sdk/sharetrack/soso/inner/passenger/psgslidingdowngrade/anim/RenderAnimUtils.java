/*
 * Angle helpers for marker heading: the compass bearing between two points, and unwrapping and
 * normalizing rotations so turns take the short way.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

public class RenderAnimUtils {

    /**
     * 按照两个经纬点连线与正北的方位角来计算最终角
     */
    public static float getAngel(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        // atan2 of latitude and longitude deltas is counter-clockwise from east; 90 minus it gives
        // degrees clockwise from north. For example, due east gives 90 and due north gives 0.
        return (float) (90 - Math.atan2(to.latitude - from.latitude, to.longitude - from.longitude) / Math.PI * 180);
    }

    /**
     * 计算平滑旋转的角度
     * 例如从270->0需要计算成360
     */
    public static float getReviseRotate(float from, float to) {
        if (from - to > 180) {
            to += 360;
        } else if (to - from > 180) {
            to -= 360;
        }
        return to;
    }

    /**
     * 计算要旋转的角度差，结果归一到[-180, 180]
     */
    public static float getRotate(float from, float to) {
        // The sign follows from minus to. For example, from 10 to 350 gives -340, which is wrapped
        // to 20.
        float to1 = from - to;
        if (to1 < -180) {
            to1 += 360;
        }
        if (to1 > 180){
            to1 -= 360;
        }
        return to1;
    }

}
