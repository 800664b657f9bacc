/*
 * Gson payload that pairs a route id with a list of traffic status entries, using the same element
 * type RouteResult uses for its traffic_statuses.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.didichuxing.map.maprouter.sdk.uploader.payload.model.TrafficLightPayload;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrafficStatusRequest {

    @SerializedName("path_id")
    private String pathId;
    @SerializedName("traffic_statuses")
    private ArrayList<TrafficLightPayload> trafficStatuses;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    /**
     * The list is kept by reference, so later changes made by the caller still show up when it is
     * serialized.
     */
    public void setTrafficStatuses(ArrayList<TrafficLightPayload> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }
}
