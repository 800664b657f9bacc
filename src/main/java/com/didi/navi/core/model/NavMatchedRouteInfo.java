/*
 * Holds one trajectory point matched onto a navigation route, with its link ids, route position,
 * motion data, timestamp, source and route id. Every field is final and set once by the
 * constructor; the getters only return the stored values.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

/**
 * 已对齐的导航轨迹点信息
 */
public class NavMatchedRouteInfo {

    private final String linkId;
    /**
     * 原始的linkid
     */
    private final String linkIdRaw;

    /**
     * 轨迹点在导航route上对应的索引下标
     */
    private final int coorIndex;

    /**
     * 轨迹点在route形点上的偏移
     */
    private final double shapeOffset;

    /**
     * 对齐的轨迹点经纬度
     */
    private final LatLng pos;

    /**
     * 该轨迹点的朝向
     */
    private final float heading;

    /**
     * 定位精度
     */
    private final float accuracy;

    /**
     * 当前速度
     */
    private final float velocity;

    /**
     * 时间戳
     */
    private final long timeStamp;

    /**
     * 轨迹点来源
     */
    private final String source;


    public String getLinkId() {
        return linkId;
    }

    public String getLinkIdRaw() {
        return linkIdRaw;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public double getShapeOffset() {
        return shapeOffset;
    }

    public LatLng getPos() {
        return pos;
    }

    public float getHeading() {
        return heading;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getVelocity() {
        return velocity;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getSource() {
        return source;
    }

    /**
     * Arguments are stored exactly as given, with no null or range checks, and pos keeps the same
     * LatLng reference the caller passed in. The order is linkId, linkIdRaw, coorIndex,
     * shapeOffset, pos, heading, accuracy, velocity, timeStamp, source and then routeId last.
     */
    public NavMatchedRouteInfo(String linkId, String linkIdRaw, int coorIndex,
                               double shapeOffset, LatLng pos, float heading,
                               float accuracy, float velocity, long timeStamp,
                               String source, String routeId) {
        this.linkId = linkId;
        this.linkIdRaw = linkIdRaw;
        this.coorIndex = coorIndex;
        this.shapeOffset = shapeOffset;
        this.pos = pos;
        this.heading = heading;
        this.accuracy = accuracy;
        this.velocity = velocity;
        this.timeStamp = timeStamp;
        this.source = source;
        this.routeId = routeId;
    }

    /**
     * This field is declared below the constructor but is still a final field that the constructor
     * assigns. Its place in the file has no effect on initialization.
     */
    private final String routeId;

    public String getRouteId() {
        return routeId;
    }

}
