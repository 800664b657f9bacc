/*
 * Gson payload that places a lane-line display by route id, segment index and link index, with a
 * shown flag, background and foreground image strings and an optional map point. mapPoint is
 * public with no setter, so callers assign it directly, and it stays null until they do.
 */
package com.didichuxing.map.maprouter.sdk.uploader.payload;

import com.didichuxing.map.maprouter.sdk.uploader.payload.model.PointPayload;
import com.google.gson.annotations.SerializedName;

/**
 * 车道线数据
 */
public class LaneImageRequest {
    //路径
    @SerializedName("path_id")
    private String pathId;
    //区间
    @SerializedName("segment_index")
    private int segmentIndex;
    //分路段
    @SerializedName("link_index")
    private int linkIndex;
    //是否显示车道线图
    @SerializedName("is_lane_image_shown")
    private int isLaneImageShown;
    //车道线背景图
    @SerializedName("lane_line_background")
    private String laneLineBackground;
    //车道线前景图
    @SerializedName("lane_line_foreground")
    private String laneLineForeground;
    //地图位置
    @SerializedName("map_point")
    public PointPayload mapPoint = null;

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    /**
     * Both indexes are ints that default to 0, so an index that was never set cannot be told apart
     * from the first segment or link.
     */
    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setIsLaneImageShown(int isLaneImageShown) {
        this.isLaneImageShown = isLaneImageShown;
    }

    /**
     * Background and foreground are stored as plain strings exactly as passed; nothing here checks
     * or decodes them.
     */
    public void setLaneLineBackground(String laneLineBackground) {
        this.laneLineBackground = laneLineBackground;
    }

    public void setLaneLineForeground(String laneLineForeground) {
        this.laneLineForeground = laneLineForeground;
    }
}
