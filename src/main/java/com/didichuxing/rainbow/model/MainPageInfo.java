/*
 * Gson model for the home page: the user's role, date, head image and welcome text, plus optional
 * blocks for a task, work status, KPI cards, name cards, a manager, the team, the message centre
 * and feedback. Most blocks carry a path for the screen to open, and several carry an omega_id.
 * NONE is one shared empty instance whose fields are all null or 0.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainPageInfo {

    public class WorkStatus {
        @SerializedName("title")
        public String statusTitle;

        @SerializedName("path")
        public String statusPath;

        @SerializedName("icon")
        public String statusIconUrl;

        @SerializedName("value")
        public int statusValue;
    }

    public class Task {
        @SerializedName("desc")
        public String desc;

        @SerializedName("path")
        public String path;
    }

    public class MessageCenter {
        @SerializedName("text")
        public String desc;

        @SerializedName("path")
        public String path;

        @SerializedName("omega_id")
        public String omegaId;

        /**
         * Read as a string, so a JSON number such as 5 arrives as "5".
         */
        @SerializedName("unread_count")
        public String unreadCount;
    }

    public class TeamDetail {
        @SerializedName("captain_name")
        public String captainName;

        /**
         * The counts in TeamDetail are strings as well.
         */
        @SerializedName("member_count")
        public String memberCount;

        @SerializedName("org_name")
        public String orgName;

        @SerializedName("path")
        public String path;

        @SerializedName("team_count")
        public String teamCount;

        @SerializedName("team_desc")
        public String teamDesc;

        @SerializedName("team_img_url")
        public String teamImgUrl;
    }

    public class Feedback {
        @SerializedName("path")
        public String path;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;
    }

    /**
     *     role_id: 2,
     user_head_img: "xxxx.jpg",
     date_time: "6.9日",
     welcome_content: "女神，早上好"
     *
     */

    @SerializedName("role_id")
    public int roleId;

    @SerializedName("date_time")
    public String date;


    @SerializedName("user_head_img")
    public String headImgUrl;

    @SerializedName("welcome_content")
    public String welcomeMsg;

    @SerializedName("task")
    public Task task;

    @SerializedName("work_status")
    public WorkStatus workStatus;

    /**
     * Each KpiData names a group and holds a Kpi with a more_path and its list of Metric rows.
     */
    @SerializedName("kpi_data")
    public List<KpiData> listKpiData;

    @SerializedName("index_card_infos")
    public NameCardInfos playerInfos;

    @SerializedName("manager_info")
    public ManagerInfo managerInfo;

    @SerializedName("team_detail")
    public TeamDetail teamDetail;

    @SerializedName("msg_center")
    public MessageCenter messageCenter;

    @SerializedName("feedback")
    public Feedback feedback;

    /**
     * A single shared object with every field null or 0; callers can compare with == NONE to tell
     * it apart from loaded data.
     */
    public static final MainPageInfo NONE = new MainPageInfo();



    public class KpiData {
        @SerializedName("kpi_name")
        public String kpiName;

        @SerializedName("kpi")
        public Kpi kpi;

        @SerializedName("omega_id")
        public String omegaId;
    }


    /**
     * One metric row: a description used as title, data and total as strings with a unit, plus
     * extra text, an omega_id and a path.
     */
    public class Metric {
        @SerializedName("metric_desc")
        public String title;

        @SerializedName("metric_data")
        public String data;

        @SerializedName("metric_total")
        public String total;

        @SerializedName("metric_unit")
        public String unit;

        @SerializedName("extra")
        public String extra;

        @SerializedName("omega_id")
        public String omegaId;

        @SerializedName("path")
        public String path;
    }

    public class Kpi {
        @SerializedName("more_path")
        public String morePath;

        @SerializedName("list")
        public List<Metric> listMetric;
    }
    /**
     * Uses the same keys as PlayerInfo; PlayerInfo adds only is_default_show.
     */
    public class ManagerInfo {
        @SerializedName("dichat_uid")
        public String dChatUid;

        @SerializedName("user_id")
        public String uid;

        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;

        @SerializedName("head_img")
        public String headImgUrl;

        @SerializedName("position")
        public int position;

        @SerializedName("path")
        public String path;

        @SerializedName("functions")
        public List<Action> listAction;
    }

    /**
     * A position for the whole block plus the list of name cards under cards.
     */
    public class NameCardInfos {
        @SerializedName("position")
        public int position;

        @SerializedName("cards")
        public List<PlayerInfo> playerInfos;
    }
    public class PlayerInfo {
        @SerializedName("dichat_uid")
        public String dChatUid;

        @SerializedName("user_id")
        public String uid;

        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;

        @SerializedName("head_img")
        public String headImgUrl;

        @SerializedName("position")
        public int position;

        @SerializedName("path")
        public String path;

        @SerializedName("functions")
        public List<Action> listAction;

        @SerializedName("is_default_show")
        public int isDefaultShow;
    }


    /**
     * An action button with type, label, path and icon; lists of these sit under functions in
     * ManagerInfo and PlayerInfo.
     */
    public class Action {
        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String name;

        @SerializedName("path")
        public String path;

        @SerializedName("icon")
        public String icon;
    }

}
