/*
 * Gson-mapped popup data: a list under "content" whose entries carry an id, image, page type,
 * tracking id, title, text, path and an optional nested "captain" block. Both nested types are
 * inner classes and hold no logic of their own.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopupInfo {

    @SerializedName("content")
    public List<PopupContent>  popupContents;

    public class PopupContent{

        @SerializedName("msg_id")
        public int msgId;

        @SerializedName("img_url")
        public String img_url;

        /**
         * JSON "page_type" fills this int; 0 is left when the key is missing.
         */
        @SerializedName("page_type")
        public int type;

        @SerializedName("omega_id")
        public String omegaId;

        @SerializedName("title")
        public String title;

        @SerializedName("text")
        public String text;

        @SerializedName("path")
        public String path;

        /**
         * Null unless the entry carries a "captain" object.
         */
        @SerializedName("captain")
        public CaptainInfos captainInfos;

    }

    /**
     * The title, en_title, content and sub_url keys land in renamed fields here.
     */
    public class CaptainInfos{

        @SerializedName("title")
        public String honorTitle;

        @SerializedName("en_title")
        public String egHonorTitle;

        @SerializedName("content")
        public String honorContent;

        /**
         * The "create_day" value is kept as a raw string, with no date parsing.
         */
        @SerializedName("create_day")
        public String date;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("sub_url")
        public String detailUrl;

        @SerializedName("company")
        public String companyName;

    }
}
