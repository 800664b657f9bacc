/*
 * Restriction details attached to a RouteResult: a title, a description and an int title type.
 * Each is set through its own setter with no checks.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload.model;

import com.google.gson.annotations.SerializedName;

public class RestrictionInfo {
    //标题
    @SerializedName("title")
    private String title;
    //描述
    @SerializedName("desc")
    private String desc;
    //类型
    @SerializedName("title_type")
    private int titleType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
