/*
 * Mutable holder for one traffic event along a guided route, identified by eventId and spanning
 * the route points coorStart to coorEnd.
 */
package com.didi.navi.core.model.car;

import com.didi.map.outer.model.LatLng;

public class RouteGuidanceTrafficStatus {
    public int eventId;  //事件ID
    public int eventType; //事件类型
    public int informType;

    public int shapeType;
    public int speed; //速度
    public int coorStart; //起始轨迹点index
    public int coorEnd; //结束轨迹点index
    public String msg; //文本提示
    public int color;
    public int coorStartShapeOffset;
    public int coorEndShapeOffset;
    public int status;

    public float passtime = 0; // 经过时长
    /**
     * The start and end points default to (0, 0) rather than null, so reading them before
     * assignment gives a point instead of a null.
     */
    public LatLng startPoint = new LatLng(0, 0);
    public LatLng endPoint = new LatLng(0, 0);

    @Override
    public String toString() {
        // Leaves out color, the shape offsets, status, passtime and both end points.
        return "eventId:" + eventId + ", eventType:" + eventType + ", informType:" + informType + ", shapeType:" + shapeType + ", speed:" + speed + ", coorStart:" + coorStart + ", coorEnd:" + coorEnd + ", msg:" + msg;
    }

    /**
     * Equality rests on eventId alone, so two statuses with eventId 7 compare equal even when
     * their type, span or msg differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof RouteGuidanceTrafficStatus)) {
            RouteGuidanceTrafficStatus tmp = (RouteGuidanceTrafficStatus) o;
            if (tmp.eventId == eventId) {
                return true;
            }
        }
        return false;
    }
}
