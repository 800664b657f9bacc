/*
 * Maps the banner push payload, whose entries sit in one list under a single JSON key. Each entry
 * pairs an image and a route with the tracking URL lists for show, click and close events, plus a
 * map of log data.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * banner消息推送
 */

public class CrossBannerInfo {
    /**
     * Left null by Gson when the key is missing from the JSON, and may also arrive as an empty
     * list.
     */
    @SerializedName("didiclan_startpage_banner") public List<CrossBannerContents> crossBannerContents;

    /**
     * Non-static inner class, so each instance belongs to an enclosing CrossBannerInfo.
     */
    public class CrossBannerContents {
        @SerializedName("image") public String img_url; //图片地址
        @SerializedName("link") public String path; // 跳转路由
        @SerializedName("imp_tracks") public List<String> showTrackUrls; // 展示触发的URL路径
        @SerializedName("click_tracks") public List<String> clickTrackUrls; // 点击触发的URL路径
        @SerializedName("close_tracks") public List<String> closeTrackUrls; // 关闭触发的URL路径
        @SerializedName("log_data") public HashMap<String, Object> logData; // 各URL路径对应的log数据
    }

}
