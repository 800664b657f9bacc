/*
 * Looks up named toggles with a_2.a(key) and turns each one into a flag, a number or a settings
 * object for the navigation code. Each method checks c() on its toggle, and some of them read int
 * parameters from d() only when that check is true. Most methods simply return their result.
 * initCollectionGroup instead stores a group in OrderSession. initEvaluationGroup stores a bucket
 * derived from a hash of the order id in the static evaluationGroup, which keeps the last value
 * until the next call.
 */
package com.didichuxing.map.maprouter.sdk.thirdparty.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.StringHelper;
import com.didichuxing.map.maprouter.sdk.navi.config.YawConfig;

/**
 * Apollo 开关与配置读取
 */
public class ApolloControl {

    // 评价分组:  -1 无效分组； 0 对照组；1 高德分组; 2 DI地图分组
    public static int evaluationGroup = -1;

    /**
     * 采集开关
     */
    public static boolean isCollectMapViewEnabled() {
        // Returns the toggle's c() result unchanged; TencentNav's constructor reads this to decide
        // whether to build its hidden map view.
        k toggle2 = a_2.a("driver_tencent_collect_mapview_switch");
        return toggle2.c();
    }

    /**
     * 定制转态栏
     */
    public static boolean isShowCustomStatusBar() {
        // Starts as false. Any exception from the lookup or the parameter read is logged and
        // leaves it false, so callers always get a value.
        boolean isShowCustom = false;
        try {
            k toggle = a_2.a("hawaii_navi_hmi_status_bar");
            if (toggle != null && toggle.c()) {
                // Only a show_self_design value of exactly 1 gives true; 0, 2 or a null toggle all
                // give false.
                int result = toggle.d().a("show_self_design", Integer.valueOf(0)).intValue();
                isShowCustom = result == 1;
            }
        } catch (Exception e) {
            Logger2.log("ApolloControl", "isShowCustomStatusBar e:" + e.toString());
        }
        Logger2.log("ApolloControl", "isShowCustomStatusBar:" + isShowCustom);
        return isShowCustom;
    }

    /**
     * 采集数据分组
     */
    public static void initCollectionGroup() {
        // Group 0 is kept when the toggle is null, c() is false or the read throws, and whichever
        // group results is stored in OrderSession in every case.
        int group = 0;
        try {
            k toggle = a_2.a("driver_navigation_data_collection_toggle");
            if (toggle != null && toggle.c()) {
                group = toggle.d().a("group", Integer.valueOf(0)).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("ApolloControl", "initCollectionGroup:" + e.toString());
        }
        Logger2.log("ApolloControl", "initCollectionGroup:" + group);
        OrderSession.getInstance().setCollectionGroup(group);
    }

    /**
     * 初始化评价分组
     */
    public static void initEvaluationGroup(String orderId) {
        DebugLog.log("initEvaluationGroup orderId = " + orderId);
        // Each call replaces the static value, so it reflects only the last order id passed in; an
        // empty id resets it to -1.
        evaluationGroup = computeEvaluationGroup(orderId);
    }

    /**
     * Returns 0, 1 or 2, or -1 in several cases: the id is empty, the toggle is null or its c() is
     * false, the hash is shorter than two characters, or anything throws. A tail that is not valid
     * hex makes Integer.valueOf throw, which also ends here with -1.
     */
    private static int computeEvaluationGroup(String orderId) {
        int group = -1;
        if (TextUtils.isEmpty(orderId)) {
            return group;
        }
        try {
            k toggle = a_2.a("driver_navigation_open_evaluation");
            if (toggle != null && toggle.c()) {
                String uidHash = StringHelper.toHashString(orderId);
                if (!TextUtils.isEmpty(uidHash) && uidHash.length() >= 2) {
                    // 将后两位取出进行hashcode
                    String characters = uidHash.substring(uidHash.length() - 2, uidHash.length());
                    // Two hex digits parse to 0..255, which this reduces to 0..99. For example, a
                    // tail of "3e" gives 62 and "3f" gives 63.
                    int hashValue = Integer.valueOf(characters, 16) % 100;
                    i config = toggle.d();
                    // Even values map to slots 0..49 via hashValue/2 and odd values map to slots
                    // 0..49 via (hashValue-1)/2. Each side's percent is clamped to 0..50 and is
                    // the number of its 50 slots that go to the test group.
                    if (hashValue % 2 == 0) {
                        int percent = config.a("DiMapGroup", Integer.valueOf(0)).intValue();
                        if (percent < 0) {
                            percent = 0;
                        }
                        if (percent > 50) {
                            percent = 50;
                        }
                        // Example: 62 gives slot 31. With DiMapGroup at 40, 31 is below 40, so the
                        // group is 2; with DiMapGroup at 30 it is 0.
                        if (hashValue / 2 >= percent) {
                            group = 0;
                        } else {
                            group = 2;
                        }
                    } else {
                        int percent = config.a("AMapGroup", Integer.valueOf(0)).intValue();
                        if (percent < 0) {
                            percent = 0;
                        }
                        if (percent > 50) {
                            percent = 50;
                        }
                        // Example: 63 gives slot 31. With AMapGroup at 20 the slot is not below
                        // 20, so the group is 0; with 50, every odd value lands in group 1.
                        if ((hashValue - 1) / 2 >= percent) {
                            group = 0;
                        } else {
                            group = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return group;
    }

    /**
     * 获取是否开启图面上上下客pin点新ICON样式
     */
    public static boolean isShowNewPinIcon() {
        boolean isShowNew = false;
        try {
            k toggle = a_2.a("Map_basemap_pin_updown_pinche_android");
            // Depends only on the toggle's c() and reads no parameter; an exception leaves the
            // result false.
            if (toggle != null && toggle.c()) {
                isShowNew = true;
            }
        } catch (Exception e) {
        }
        Logger2.log("ApolloControl", "getShowNewPinIcon:" + isShowNew);
        return isShowNew;
    }

    /**
     * 控制 map_navi_hmi_elevated_switch 的入口显示
     */
    public static boolean isElevatedEntranceEnabled() {
        k apoToggle = a_2.a("map_navi_hmi_elevated_switch");
        if (apoToggle.c() && 1 == apoToggle.d().a("showEntrance", Integer.valueOf(0)).intValue()) {
            return true;
        }
        return false;
    }

    /**
     * 1个语音字所占的播报时间
     */
    public static int getOneWordCostTime() {
        k apoToggle = a_2.a("Hawaii_voice_sdk_speed");
        if (apoToggle.c()) {
            // 270 serves both as the parameter read's second argument and as the result when c()
            // is false.
            return apoToggle.d().a("oneWordCostTime", Integer.valueOf(270)).intValue();
        }
        return 270;
    }

    public static YawConfig getYawConfig() {
        YawConfig yawConfig = new YawConfig();
        // When the toggle is null or its c() is false, the returned object has allow=false and
        // otherwise keeps YawConfig's own field values.
        k apolloToggle2 = a_2.a("hw_navi_main_side_yaw_config");
        if (apolloToggle2 == null || !apolloToggle2.c()) {
            yawConfig.allow = false;
            Logger2.log("ApolloControl", "getYawConfig apollo not allow");
            return yawConfig;
        }
        yawConfig.allow = true;
        i config = apolloToggle2.d();
        // Each key is read with the field's current YawConfig value passed as the second argument.
        yawConfig.con1 = config.a("confidence1", Integer.valueOf(yawConfig.con1)).intValue();
        yawConfig.con2 = config.a("confidence2", Integer.valueOf(yawConfig.con2)).intValue();
        yawConfig.tips1 = config.a("tips_con1_toast", Integer.valueOf(yawConfig.tips1)).intValue();
        yawConfig.tips2w = config.a("tips_con2_window", Integer.valueOf(yawConfig.tips2w)).intValue();
        yawConfig.tips2v = config.a("tips_con2_voice", Integer.valueOf(yawConfig.tips2v)).intValue();

        //图寻多版本控制
        k mmApolloToggle = a_2.a("hw_navi_mm_config");
        // diaVersion comes from a separate toggle that is checked only after the yaw toggle has
        // passed; otherwise it keeps its YawConfig value.
        if (mmApolloToggle != null && mmApolloToggle.c()) {
            i mmConfig = mmApolloToggle.d();
            yawConfig.diaVersion = mmConfig.a("dia_version", Integer.valueOf(yawConfig.diaVersion)).intValue();
        }

        Logger2.log("ApolloControl", "getYawConfig yawConfig=%s",yawConfig.toString());
        return yawConfig;
    }

    /**
     * 控制 "map_navi_yaw_retrograde"
     */
    public static boolean isYawRetrogradeEnabled() {
        k toggle2 = a_2.a("map_navi_yaw_retrograde");
        if (toggle2.c() && 1 == toggle2.d().a("tips_enable", Integer.valueOf(0)).intValue()) {
            return true;
        }
        return false;
    }

    /**
     * 偏航 非常规定位间隔
     */
    public static int getUserLocationInvalidTime() {
        k apolloToggle2 = a_2.a("userlocation_invalid_time");
        if (apolloToggle2.c()) {
            return apolloToggle2.d().a("time", Integer.valueOf(60000)).intValue();
        }
        return 60000;
    }

    /**
     * 高德算路 是否展示多路线页面
     */
    public static boolean isAmapMultiRouteEnabled() {
        k toggle2 = a_2.a("gray_map_navi_amapmutiroute_control");
        if (toggle2.c() && 1 == toggle2.d().a("is_enable", Integer.valueOf(0)).intValue()) {
            return true;
        }
        return false;
    }

}
