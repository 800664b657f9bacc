/*
 * One service area entry with an int type code and a name, listed inside ServiceAreaRequest.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload.point;

import com.google.gson.annotations.SerializedName;

public class ServiceArea {
    //服务区类型
    @SerializedName("type")
    private int type;
    //服务区名称
    @SerializedName("name")
    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
