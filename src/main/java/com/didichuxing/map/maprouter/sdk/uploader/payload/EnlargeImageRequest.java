/*
 * Gson payload that records, for one route position (route id, segment index, link index), an int
 * flag for whether the enlarged image was shown. Callers fill it through setters, and the
 * annotated names become the JSON keys.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.google.gson.annotations.SerializedName;

/**
 * 放大图结果参数
 */
public class EnlargeImageRequest {
    //路径
    @SerializedName("path_id")
    private String pathId;
    //区间
    @SerializedName("segment_index")
    private int segmentIndex;
    //分路段
    @SerializedName("link_index")
    private int linkIndex;
    //是否显示放大图
    @SerializedName("is_enlarge_image_shown")
    private int isEnlargeImageShown;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    /**
     * The flag is an int rather than a boolean, so it is written as a number and stays 0 when
     * never set.
     */
    public void setIsEnlargeImageShown(int isEnlargeImageShown) {
        this.isEnlargeImageShown = isEnlargeImageShown;
    }
}
