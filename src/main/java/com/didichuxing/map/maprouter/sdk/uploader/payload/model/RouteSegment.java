/*
 * One segment of a route, holding length, time, icon type, charge length, toll cost, traffic light
 * count and its list of RouteLink entries. RouteResult holds a list of these.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//导航区间
public class RouteSegment {
    //导航路径区间分段长度
    @SerializedName("length")
    private int length;
    //导航路径区间分段时间
    @SerializedName("time")
    private int time;
    //道路icon类型
    @SerializedName("icon_type")
    private int iconType;
    //收费长度
    @SerializedName("charge_length")
    private int chargeLength;
    //收费成本
    @SerializedName("toll_cost")
    private int tollCost;
    //红绿灯数
    @SerializedName("traffic_light_count")
    private int trafficLightCount;
    /**
     * Each link has its own length and time, but nothing here adds them up into this segment's
     * totals, so keeping the two consistent is up to the caller.
     */
    @SerializedName("links")
    private ArrayList<RouteLink> links;

    public void setLength(int length) {
        this.length = length;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /**
     * Charge length and toll cost are independent ints; neither is derived from the other or from
     * the links.
     */
    public void setChargeLength(int chargeLength) {
        this.chargeLength = chargeLength;
    }

    public void setTollCost(int tollCost) {
        this.tollCost = tollCost;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    public void setLinks(ArrayList<RouteLink> links) {
        this.links = links;
    }
}
