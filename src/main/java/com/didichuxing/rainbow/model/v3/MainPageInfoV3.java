/*
 * Models the main page response as Gson reads it: user details, message center, news, banner push
 * info, KPI data, ranking, to-do and app lists and work status, each under the key on its
 * annotation. The KPI part is a tree where each KpiData holds one Kpi, which holds a "more" route
 * and a list of Metric rows. The CARD_ constants repeat the JSON keys of five sections, so code
 * can name those sections by the same strings the payload uses.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainPageInfoV3 {
    /**
     * Each value equals the key on the matching field below, e.g. CARD_BANNER and bannerInfo both
     * use "new_banner_list", and CARD_DATA and listKpiData both use "kpi_data".
     */
    public static final String CARD_NEWS = "news";
    public static final String CARD_BANNER = "new_banner_list";
    public static final String CARD_DATA = "kpi_data";
    public static final String CARD_APP = "app_list";
    public static final String CARD_TODO = "todo_list";

    @SerializedName("user_head_img") public String headImgUrl;// 用户头像
    @SerializedName("role_id") public int roleId; // 角色id
    @SerializedName("date_time") public String date; // 当前日期
    @SerializedName("msg_center") public MessageCenter messageCenter; // 消息中心
    @SerializedName("news") public News news; // 新闻列表
    @SerializedName("new_banner_list") public CrossBannerInfo bannerInfo; // banner消息推送信息
    @SerializedName("kpi_data") public List<KpiData> listKpiData; // 核心数据
    @SerializedName("rank") public List<String> rankList; // 排名榜单
    @SerializedName("todo_list") public List<TodoItem> todoList; // 待办
    @SerializedName("app_list") public List<AppItem> appList; // 统一应用
    @SerializedName("work_status") public WorkStatus workStatus; // 上班状态

    /**
     * One shared instance with every field at its default (null or 0), usable as an empty page;
     * its fields are public and mutable, so a write to it is seen by every holder of NONE.
     */
    public static final MainPageInfoV3 NONE = new MainPageInfoV3();

    public class WorkStatus {
        @SerializedName("value") public int statusValue;
        @SerializedName("title") public String statusTitle;
        @SerializedName("icon") public String statusIconUrl;
        @SerializedName("path") public String statusPath;
    }

    public class MessageCenter {
        @SerializedName("unread_count") public int unreadCount;
        @SerializedName("path") public String path;
        @SerializedName("omega_id") public String omegaId;
        @SerializedName("text") public String desc;
    }

    public class Metric {
        @SerializedName("data_key") public String key;
        @SerializedName("data_name") public String title;
        @SerializedName("data_show") public String data;
        @SerializedName("data_unit") public String unit;
        @SerializedName("omega_id") public String omegaId;
        @SerializedName("domain") public String domain;
        @SerializedName("path") public String path;
    }

    /**
     * Groups one KPI block: the route behind its "more" entry and the metric rows shown in it.
     */
    public class Kpi {
        @SerializedName("more_path") public String morePath;
        @SerializedName("list") public List<Metric> listMetric;
    }

    /**
     * One named KPI section; the display values live two levels down, in kpi.listMetric.
     */
    public class KpiData {
        @SerializedName("kpi_name") public String kpiName;
        @SerializedName("omega_id") public String omegaId;
        @SerializedName("kpi") public Kpi kpi;
    }

}
