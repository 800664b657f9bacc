/*
 * Gson-mapped description of an operation item. Its nested blocks hold progress, remaining text
 * and image, a detail link, closing rules, a title, a record of the activity state, plus a type
 * string and a string array. Each block is null when its key is absent.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class OperationInfo {

    @SerializedName("process")
    public Process process;
    @SerializedName("remain")
    public Remain remain;
    @SerializedName("remain_detail")
    public RemainDetail remainDetail;
    /**
     * Filled from the JSON key "close".
     */
    @SerializedName("close")
    public CloseInfo closeInfo;
    /**
     * Filled from "clear_show", not from a key named after the field.
     */
    @SerializedName("clear_show")
    public String[] closeShow;
    @SerializedName("title")
    public Title title;
    @SerializedName("type")
    public String type;

    @SerializedName("record")
    public RecordInfo recordInfo;
    public static class RecordInfo {
        @SerializedName("state")
        public String state;
        @SerializedName("activity_id")
        public String activityId;//运营活动id
    }
    public static class Process {
        @SerializedName("text")
        public String text;
        /**
         * The percent arrives as a string and is not parsed here.
         */
        @SerializedName("percent")
        public String percent;


    }

    public static class Remain {
        @SerializedName("text")
        public String text;
        @SerializedName("image_url")
        public String imageUrl;
    }

    public static class RemainDetail {
        @SerializedName("text")
        public String text;
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("jump_text")
        public String jumpText;
        /**
         * is_jump and jump_type stay raw ints; this class attaches no meaning to their values.
         */
        @SerializedName("is_jump")
        public int isJump;
        @SerializedName("jump_type")
        public int jumpType;
    }

    public static class CloseInfo {
        @SerializedName("text")
        public String text;
        @SerializedName("is_close")
        public int isClose;
        /**
         * Read as a long; this class does no conversion of it.
         */
        @SerializedName("end_time")
        public long endTime;

    }

    public static class Title {
        @SerializedName("text")
        public String text;
    }
}
