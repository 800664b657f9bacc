package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

/**
 * Only the status fields are bound. errno and errmsg from the envelope are not mapped here.
 */
public class ContactStatus {

    /**
     * {
     "errno": 0,
     "errmsg": "",
     "show_online_status": true, //是否显示状态栏
     "online_status": 2, //用户在线状态
     "bg_color": "#888888", //背景色
     "icon_path": "", //图标
     "title": "", //分组标题
     "title_color": "#888888", //分组标题色值
     "subtitle": "", //分组副标题
     "subtitle_color": "#888888" //分组副标题色值
     }
     *
     */

    @SerializedName("show_online_status")
    public Boolean show;

    @SerializedName("call_icon_status")
    public boolean showCall;

    @SerializedName("online_status")
    public int status;

    /**
     * Colors arrive as text such as "#888888" and must be parsed before use.
     */
    @SerializedName("bg_color")
    public String bg_color;

    @SerializedName("icon_path")
    public String icon_path;

    @SerializedName("title")
    public String title;

    @SerializedName("title_color")
    public String title_color;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("subtitle_color")
    public String subtitle_color;

}
