/*
 * Wraps a route delegate and forwards every query to it. Callers read a route's points, road
 * names, time, distance, way points, segments, traffic data and line colours through this single
 * type. When the delegate is null, each getter returns a fixed fallback instead of throwing: null
 * for objects, 0 for numbers and false for flags.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public class NaviRoute {
    /**
     * Set only by the constructor and never replaced. A route built with null answers every query
     * with its fallback for its whole lifetime.
     */
    private INaviRouteDelegate mNaviRouteDelegate = null;

    public NaviRoute(INaviRouteDelegate naviRouteDelegate) {
        mNaviRouteDelegate = naviRouteDelegate;
    }

    public INaviRouteDelegate getDelegate() {
        return mNaviRouteDelegate;
    }

    public List<LatLng> getRoutePoints() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRoutePoints();
    }

    public List<String> getRoadNames() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRoadNames();
    }

    public String getDistanceInfo() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getDistanceInfo();
    }

    /**
     * A 0 here can be a real zero or a missing delegate; callers that must tell them apart can
     * check getDelegate() for null.
     */
    public int getTime() {
        return mNaviRouteDelegate == null ? 0 : mNaviRouteDelegate.getTime();
    }

    public int getDistance() {
        return mNaviRouteDelegate == null ? 0 : mNaviRouteDelegate.getDistance();
    }

    public List<WayPoint> getWayPoints() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getWayPoints();
    }

    public int getSegmentSize() {
        return mNaviRouteDelegate == null ? 0 : mNaviRouteDelegate.getSegmentSize();
    }

    /**
     * segmentId is passed to the delegate unchecked; with no delegate any id yields 0.
     */
    public int getSegmentDistance(int segmentId) {
        return mNaviRouteDelegate == null ? 0 : mNaviRouteDelegate.getSegmentDistance(segmentId);
    }

    public boolean hasFeeSegment() {
        return mNaviRouteDelegate == null ? false : mNaviRouteDelegate.hasFeeSegment();
    }

    public LatLng getRouteStartPoint() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRouteStartPoint();
    }

    public LatLng getRouteDestPoint() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRouteDestPoint();
    }

    /**
     * 路线类型是否为个性化
     */
    public boolean isRouteTypePersonal() {
        return mNaviRouteDelegate == null ? false : mNaviRouteDelegate.isRouteTypePersonal();
    }

    /**
     * 路线提醒文案
     */
    public String getRouteRecommendMsg() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRouteRecommendMsg();
    }

    /**
     * 获取骑行轨迹颜色数组
     *
     * @return
     */
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        // Returns whatever array the delegate gives, so null can mean either no delegate or no
        // colour data.
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getLineColorInfos();
    }
    
    /**
     * 路由ID
     *
     * @return
     */
    public String getRouteId() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRouteId();
    }

    public List<LatLng> getTrafficInsertPoint() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getTrafficInsertPoint();
    }

    public List<Integer> getRouteTrafficIndex() {
        return mNaviRouteDelegate == null ? null : mNaviRouteDelegate.getRouteTrafficIndex();
    }

}
