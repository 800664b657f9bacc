/*
 * Gson payload for order tracking. It carries order, travel and driver ids, start and end points
 * as separate latitude and longitude doubles, a page status code, a map-shown flag and a platform
 * string. Each setter assigns one field and nothing is validated. Numbers that are never set go
 * out as 0, and with Gson's default settings null strings are left out of the JSON.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.google.gson.annotations.SerializedName;

/**
 * 订单跟踪上报参数
 */
public class OrderTrackRequest {
    //订单ID
    @SerializedName("order_id")
    private String orderId;
    //起点的纬度
    @SerializedName("from_location_latitude")
    private double fromLocationLatitude;
    //起点的经度
    @SerializedName("from_location_longitude")
    private double fromLocationLongitude;
    //终点纬度
    @SerializedName("to_location_latitude")
    private double toLocationLatitude;
    //终点经度
    @SerializedName("to_location_longitude")
    private double toLocationLongitude;
    //页面状态
    @SerializedName("page_status")
    private int pageStatus;
    //行程ID
    @SerializedName("travel_id")
    private String travelId;
    //司机ID
    @SerializedName("driver_id")
    private String driverId;
    //高德地图是否展示
    @SerializedName("is_gd_map_shown")
    private int isGdMapShown;
    //平台
    @SerializedName("platform")
    private String platform;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Latitude and longitude have separate setters, so a caller has to set both halves of each
     * point; setting only the latitude leaves the longitude at 0.0.
     */
    public void setFromLocationLatitude(double fromLocationLatitude) {
        this.fromLocationLatitude = fromLocationLatitude;
    }

    public void setFromLocationLongitude(double fromLocationLongitude) {
        this.fromLocationLongitude = fromLocationLongitude;
    }

    public void setToLocationLatitude(double toLocationLatitude) {
        this.toLocationLatitude = toLocationLatitude;
    }

    public void setToLocationLongitude(double toLocationLongitude) {
        this.toLocationLongitude = toLocationLongitude;
    }

    /**
     * The page status is taken as a raw int, and any value is stored without a range check.
     */
    public void setPageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * This is an int flag rather than a boolean, so it is serialized as a number.
     */
    public void setIsGdMapShown(int isGdMapShown) {
        this.isGdMapShown = isGdMapShown;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
