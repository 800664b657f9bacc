/*
 * Gson model for start-page notices: a list of popups, each with an image, title, content and
 * link, plus lists of tracking URLs for when the popup is shown, clicked or closed.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CrossPopupInfo {

    /**
     * {
     "didiclan_startpage_notice": [
         {
             "image": "...",
             "title": "标题描述",
             "content": "详细描述",
             "link": "...",
             "imp_tracks": [
                 "...",
                 "..."
             ],
             "click_tracks": [
                 "...",
                 "..."
             ],
             "close_tracks": [
                 "...",
                 "..."
             ],
             "type": 1
         }
     ],

     "errno": 0,
     "errmsg": ""
     }
     *
     */


    @SerializedName("didiclan_startpage_notice")
    public List<CrossPopupContents> crossPopupContents;

    public class CrossPopupContents {

        @SerializedName("image")
        public String imgUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("link")
        public String link;

        /**
         * imp_tracks, click_tracks and close_tracks each map to a list that is null when its key
         * is missing.
         */
        @SerializedName("imp_tracks")
        public List<String> showTrackUrls;

        @SerializedName("click_tracks")
        public List<String> clickTrackUrls;

        @SerializedName("close_tracks")
        public List<String> closeTrackUrls;

        /**
         * Read as a string, though the sample above shows a number; Gson turns a JSON number into
         * text, so 1 arrives as "1".
         */
        @SerializedName("type")
        public String type;

        /**
         * Free-form map; with Object values Gson stores JSON numbers as Double, so 3 arrives as
         * 3.0.
         */
        @SerializedName("log_data")
        public HashMap<String, Object> logData;

    }
}
