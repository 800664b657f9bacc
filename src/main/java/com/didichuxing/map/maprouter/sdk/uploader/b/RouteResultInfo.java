/*
 * Carries the outcome of a route calculation, written by Gson as JSON under the annotated keys.
 * The caller fills the result fields and passes the object to ReportHelper.start, which keeps it;
 * each time ReportHelper.reportResult serializes it, it first overwrites the order id, path id and
 * route id, so values a caller set there are replaced.
 */
package com.didichuxing.map.maprouter.sdk.uploader.b;

import com.google.gson.annotations.SerializedName;

public class RouteResultInfo {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("path_id")
    private String pathId;
    @SerializedName("route_id")
    private String routeId;
    /**
     * Int fields left unset are written as 0.
     */
    @SerializedName("have_calculate_result")
    private int haveCalculateResult;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("all_length")
    private int allLength;
    @SerializedName("all_time")
    private int allTime;

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    public void setHaveCalculateResult(int haveCalculateResult) {
        this.haveCalculateResult = haveCalculateResult;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setRouteId(final String routeId) {
        this.routeId = routeId;
    }
}
