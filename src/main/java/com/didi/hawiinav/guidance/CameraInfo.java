/*
 * Describes one camera on the route. fromCamera fills only the kind, the speed limit and the
 * target position from the engine record; the other fields keep their defaults until the caller
 * sets them.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.map.outer.model.LatLng;

public class CameraInfo {
    /** 距离当前地图点距离 */
    public int distance;

    /** 唯一标识id */
    public int uid;

    public int cameraFlag;

    /** 限速摄像头时速 */
    public int speed;

    /** 摄像头类型, Camera_t::ECameraKind */
    public int subType;

    public int userTag;

    /** 道路所处link索引 */
    public int segmentIndex;

    public String name;

    public int type;

    public String busActiveTime;

    /** 电子眼目标位置 */
    public LatLng mapPoint = new LatLng(0, 0);

    public static CameraInfo fromCamera(RGDICamera_t camera) {
        CameraInfo c = new CameraInfo();

        c.subType = camera.getKind().swigValue();
        // The engine's limit speed is cast to int, so any fractional part is dropped.
        c.speed = (int) camera.getLimitSpeedValue();

        // CoordUtil.toLatLng takes longitude first and latitude second, the reverse of the LatLng
        // field order.
        c.mapPoint = CoordUtil.toLatLng(
                camera.getTargetPos().getGeoPoint().getLng(),
                camera.getTargetPos().getGeoPoint().getLat());

        return c;
    }


    @Override
    public String toString() {
        // Prints distance, name, subType, userTag, segmentIndex, uid, mapPoint and busActiveTime;
        // speed, type and cameraFlag are not included.
        return "距离:" + distance + ", 路名:" + name + ", subType:" + subType + ", userTag:" +
                 userTag + ", arrowPicUrl:" + segmentIndex + ", uid:" + uid + ", mapPoint:" + mapPoint.toString() +
                ", busActiveTime:" + busActiveTime;
    }
}
