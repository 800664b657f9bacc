/*
 * Gson-mapped start-page data: a list under "didiclan_start_page" whose entries each carry an
 * image URL, a link, free-form log data and three lists of tracking URLs for impression, click and
 * close.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class OpenPageInfo {
    @SerializedName("didiclan_start_page")
    public List<OpenPageContents> openPageContents;

    public class OpenPageContents {
        @SerializedName("log_data")
        public HashMap<String, Object> logData;
        @SerializedName("image")
        public String imgUrl;
        @SerializedName("link")
        public String imgLink;
        @SerializedName("imp_tracks")
        public List<String> showTrackUrls;
        @SerializedName("click_tracks")
        public List<String> clickTrackUrls;
        @SerializedName("close_tracks")
        public List<String> closeTrackUrls;
    }
}
