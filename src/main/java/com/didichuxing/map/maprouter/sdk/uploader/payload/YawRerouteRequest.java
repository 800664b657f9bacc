/*
 * Gson payload that pairs a route id with an int reroute flag under the yaw key, in the same shape
 * as JamRerouteRequest.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.google.gson.annotations.SerializedName;

public class YawRerouteRequest {
    @SerializedName("path_id")
    private String pathId;
    /**
     * The JSON key comes from the annotation and not from the field name.
     */
    @SerializedName("recaculate_route_for_yaw")
    private int recalculateRouteForYaw;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setRecalculateRouteForYaw(int recalculateRouteForYaw) {
        this.recalculateRouteForYaw = recalculateRouteForYaw;
    }
}
