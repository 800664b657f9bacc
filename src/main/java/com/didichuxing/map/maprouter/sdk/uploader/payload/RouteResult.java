/*
 * Gson payload that describes one route-calculation result for an order. It holds ids, a
 * have-result flag and an error code, totals for length, time, cost and traffic lights, a strategy
 * label, restriction details, and lists of segments, way points, traffic statuses, cameras and
 * group segments. Segments nest RouteLink lists, which nest Coordinate lists, so serializing this
 * one object writes the whole tree as a single JSON document. Setters keep the caller's objects by
 * reference.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.didichuxing.map.maprouter.sdk.uploader.payload.model.IntersectionPayload;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.PointPayload;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.RestrictionInfo;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.RouteSegment;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.TrafficLightPayload;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 上传路径结果
 */
public class RouteResult {
    /**
     * This is the only payload here that carries both an order id and a path id, which ties the
     * result to an order.
     */
    @SerializedName("order_id")
    private String orderId;
    //路线ID
    @SerializedName("path_id")
    private String pathId;
    //是否有路线
    @SerializedName("have_calculate_result")
    private int haveCalculateResult;
    //错误码
    @SerializedName("error_code")
    private int errorCode;
    //路径全长
    @SerializedName("all_length")
    private int allLength;
    //全时间
    @SerializedName("all_time")
    private int allTime;
    //成本
    @SerializedName("cost")
    private int cost;
    //红绿灯数
    @SerializedName("traffic_light_count")
    private int trafficLightCount;
    //路线标签
    @SerializedName("strategy_label")
    private String strategyLabel;
    //限行信息
    @SerializedName("restriction_info")
    private RestrictionInfo restrictionInfo;
    /**
     * Each segment carries its own links and its own totals. The route totals above are separate
     * fields and are never computed from this list.
     */
    @SerializedName("route_segments")
    private ArrayList<RouteSegment> routeSegments;
    //途经点
    @SerializedName("way_points")
    private ArrayList<PointPayload> wayPoints;
    //路况
    @SerializedName("traffic_statuses")
    private ArrayList<TrafficLightPayload> trafficStatuses;
    @SerializedName("route_cameras")
    private ArrayList<IntersectionPayload> routeCameras;
    /**
     * The list is declared with Object elements, so it accepts any element type and nothing here
     * checks what is added.
     */
    @SerializedName("route_group_segments")
    private ArrayList<Object> routeGroupSegments;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setHaveCalculateResult(int haveCalculateResult) {
        this.haveCalculateResult = haveCalculateResult;
    }

    /**
     * The error code is stored next to have_calculate_result, and no check here ties the two
     * values together.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    public void setStrategyLabel(String strategyLabel) {
        this.strategyLabel = strategyLabel;
    }

    public void setRestrictionInfo(RestrictionInfo restrictionInfo) {
        this.restrictionInfo = restrictionInfo;
    }

    /**
     * The list is stored, not copied, so anything the caller adds before serialization is still
     * included.
     */
    public void setRouteSegments(ArrayList<RouteSegment> routeSegments) {
        this.routeSegments = routeSegments;
    }

    public void setWayPoints(ArrayList<PointPayload> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public void setTrafficStatuses(ArrayList<TrafficLightPayload> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    public void setRouteCameras(ArrayList<IntersectionPayload> routeCameras) {
        this.routeCameras = routeCameras;
    }

    public void setRouteGroupSegments(ArrayList<Object> routeGroupSegments) {
        this.routeGroupSegments = routeGroupSegments;
    }
}
