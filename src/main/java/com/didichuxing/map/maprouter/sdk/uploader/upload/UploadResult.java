package com.didichuxing.map.maprouter.sdk.uploader.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 轨迹上传结果
 */
public class UploadResult implements Serializable {

    /**
     * 结果
     */
    @SerializedName("errno")
    public int errno;

    /**
     * 结果信息
     */
    @SerializedName("error_info")
    public String error_info;
}
