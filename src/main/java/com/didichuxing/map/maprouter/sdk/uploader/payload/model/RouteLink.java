/*
 * One link inside a RouteSegment, holding its coordinate list, length, time, road name, road
 * class, form-way code and a traffic-light flag.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//分路段
public class RouteLink {
    //经纬度列表
    @SerializedName("coordinates")
    private ArrayList<Coordinate> coordinates;
    //长度
    @SerializedName("length")
    private int length;
    //时间
    @SerializedName("time")
    private int time;
    //路名
    @SerializedName("road_name")
    private String roadName;
    //路级别
    @SerializedName("road_class")
    private int roadClass;
    //FormWay类型
    @SerializedName("form_way")
    private int formWay;
    //是否有红绿灯
    @SerializedName("have_traffic_light")
    private int haveTrafficLight;

    /**
     * The coordinates appear in the JSON in the order they were added to the list, because the
     * list is stored by reference and ArrayList keeps insertion order.
     */
    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    /**
     * Road class and form way are raw int codes, stored without any range check.
     */
    public void setRoadClass(int roadClass) {
        this.roadClass = roadClass;
    }

    public void setFormWay(int formWay) {
        this.formWay = formWay;
    }

    /**
     * The traffic-light flag is an int rather than a boolean, so it is written as a number.
     */
    public void setHaveTrafficLight(int haveTrafficLight) {
        this.haveTrafficLight = haveTrafficLight;
    }
}
