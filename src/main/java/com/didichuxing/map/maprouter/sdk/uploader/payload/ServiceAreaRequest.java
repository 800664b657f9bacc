/*
 * Gson payload that pairs a route id with a list of ServiceArea entries, each holding a type code
 * and a name.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.didichuxing.map.maprouter.sdk.uploader.payload.point.ServiceArea;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 上报服务区
 */
public class ServiceAreaRequest {

    //路径
    @SerializedName("path_id")
    private String pathId;
    //服务区
    @SerializedName("service_area_infos")
    private ArrayList<ServiceArea> serviceAreaInfos;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    /**
     * The caller's list reference is kept as is, and with Gson's default settings a null list
     * leaves the key out.
     */
    public void setServiceAreaInfos(ArrayList<ServiceArea> serviceAreaInfos) {
        this.serviceAreaInfos = serviceAreaInfos;
    }
}
