/*
 * One latitude/longitude pair stored as doubles and used in RouteLink coordinate lists; values
 * never set are written as 0.0.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload.model;

import com.google.gson.annotations.SerializedName;

//经纬度
public class Coordinate {
    //纬度
    @SerializedName("latitude")
    private double latitude;
    //经度
    @SerializedName("longitude")
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
