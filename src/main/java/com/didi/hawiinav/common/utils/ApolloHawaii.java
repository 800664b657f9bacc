/*
 * Collects navigation feature switches and tuning numbers behind static methods, each of which
 * looks up a string key either through com.didichuxing.apollo.sdk.a_2.a or through the shared
 * navApolloClient instance, then calls c() on the result and, when c() is true, reads named
 * entries through d(). The fields assigned in the static initializer hold values captured once
 * when the class initializes, and their getters return those. Every other public method repeats
 * the lookup on each call. Methods that read d() mostly return a literal when c() is false and
 * pass that same literal to a() along with the entry name.
 */
package com.didi.hawiinav.common.utils;

import android.util.Pair;

import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;
import com.dmap.apollo.a_2;

import java.util.HashMap;

@ClassReport
public final class ApolloHawaii {
    /**
     * Captured at class initialization from the "type" entry of "hawaii_location_from", or 2 when
     * c() is false.
     */
    private static final int locationFromType;
    private static final int locationFromStatistics;
    private static final boolean newWayoutDealLogic;
    private static final int dynamicRouteFlag;
    private static final boolean naviRouteSearchRestrict;
    //地图相机v2特别版视图样式（2D、3D）切换策略开关
    private static final boolean useNewCameraDisplayStyle;
    /**
     * Raw int from "tips_enable" of "gray_map_navi_gps_tips". Only the value 1 unlocks the toast,
     * voice and interval entries; any other number, including 2, counts as off.
     */
    private static final int gpsTipsEnable;
    private static final String newGPSTipsToast;
    private static final String newGPSTipsVoice;
    /**
     * Public and non-final, so the false initializer runs first, the static block then replaces it
     * with loadZhongyanSwitch(), and any later assignment elsewhere replaces that.
     */
    public static boolean isNeedMission = false;
    private static final boolean globalParameterUnable;
    private static final long gpsDelayInterval;
    private static boolean mainSideYawSelfDriveEnable;
    /**
     * Initialized inline before the static block runs. The block never touches it; it is read
     * later by the multi-route bubble check and the residential, parser, engine-version and
     * self-driving URL lookups.
     */
    private static final a_2 navApolloClient = new a_2();

    // 是否启动定位改造
    private static boolean fixLocationListener;
    /**
     * Public and mutable like isNeedMission; it starts as loadNaviMjoBind() and can be reassigned
     * afterwards.
     */
    public static boolean HAWAII_NAVI_MJO_BIND;

    static {
        // Runs once, on first use of the class. Java requires each final field here to be assigned
        // exactly once, and the loads must stay in an order where every value a loader reads is
        // already set.
        locationFromType = loadLocationFromType();
        locationFromStatistics = loadLocationFromStatistics();
        newWayoutDealLogic = loadNewWayoutDealLogic();
        dynamicRouteFlag = loadDynamicRouteFlag();
        naviRouteSearchRestrict = loadRouteSearchRestrict();
        useNewCameraDisplayStyle = loadBasemapCameraV2Show();
        // Must stay before the next two assignments. loadGpsTipsToast and loadGpsTipsVoice test
        // gpsTipsEnable == 1, and until this line runs the field still holds 0, which would make
        // both of them store null.
        gpsTipsEnable = loadGpsTipsEnable();
        newGPSTipsToast = loadGpsTipsToast();
        newGPSTipsVoice = loadGpsTipsVoice();
        // Replaces the false from the field initializer with the result of c() for
        // "hawaii_zhongyan_switch".
        isNeedMission = loadZhongyanSwitch();
        globalParameterUnable = loadGlobalParameterUnable();
        gpsDelayInterval = loadGpsDelayInterval();
        mainSideYawSelfDriveEnable = loadMainSideYawSelfDrive();
        fixLocationListener = loadFixLocationListener();
        HAWAII_NAVI_MJO_BIND = loadNaviMjoBind();
    }

    private static boolean loadNaviMjoBind() {
        // Evaluated once, from the static block; it returns c() for "hawaii_navi_mjo_bindvp"
        // without reading any d() entries.
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_navi_mjo_bindvp").c();
    }

    /**
     * Private so that no instances exist; every member is static.
     */
    private ApolloHawaii() {

    }

    /**
     * 添加apollo开关来控制导航声音播放
     */
    public static boolean isNavPlayTTs() {
        // Repeats the lookup on every call instead of caching it, unlike the loaders used by the
        // static block.
        k apollo = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_play_tts");
        return apollo.c();
    }

    public static boolean isShareCarUseMM() {
        return com.didichuxing.apollo.sdk.a_2.a("apollo_share_car_use_mm").c();
    }

    public static boolean isDidiNavVoiceUpload() {
        return com.didichuxing.apollo.sdk.a_2.a("didi_nav_voice_upload").c();
    }

    private static boolean loadRouteSearchRestrict() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_navi_routesearch_restrict");
        return apolloToggle.c();
    }

    public static boolean showRestrictToast() {
        // Returns the value captured at initialization, so later calls never re-read
        // "hawaii_navi_routesearch_restrict".
        return naviRouteSearchRestrict;
    }

    public static long getIsDoingWayRequestTimeInterval() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_is_doing_way_request_timefilter");
        // Example: if c() is true and "time" gives 1500, intValue() turns it into an int and the
        // method returns 1500L. If c() is false, it returns 2000L.
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("time", 2000).intValue();
        }
        return 2000;
    }

    private static long loadGpsDelayInterval() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_gps_delay_interval");
        // Only called from the static block, so the interval is fixed for the life of the class.
        // The fallback is 3000, both here and as the argument passed to a().
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            return data.a("interval", 3000).intValue();
        }
        return 3000;
    }

    public static long getGpsDelayInterval() {
        return gpsDelayInterval;
    }

    public static boolean isUseFishBoneData() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_mm_for_fishbone").c();
    }

    public static boolean isUseMultiRoute() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_multi_route").c();
    }

    public static int chooseOldRouteCount() {
        // Uses the same key as isUseMultiRoute, but reads the "chooseOldLimit" entry and falls
        // back to 2.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_multi_route");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("chooseOldLimit", 2).intValue();
        }
        return 2;
    }

    public static int getMultiRouteJamThreshold() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("multi_route_label_app");
        if (apolloToggle.c()) {
            // Returns the result of a() directly, with no intValue() call, unlike the
            // time-interval getters. The value -1 appears both when c() is false and as the
            // argument passed with "jamThreshold".
            return apolloToggle.d().a("jamThreshold", -1);
        }
        return -1;
    }

    public static boolean isUseDynamicRoute() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_dynamic_route").c();
    }

    public static boolean isTrafficEventOpen() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_traffic_event").c();
    }

    private static boolean loadNewWayoutDealLogic() {
        return com.didichuxing.apollo.sdk.a_2.a("android_sdk_use_new_wayout_deallogic").c();
    }

    public static boolean isTrafficPointEventOpen() {
        // Shares its key with isTrafficEventOpen, so c() being true is not enough. Example:
        // "event_point" giving 1 returns true, while 0 or 2 return false, and when c() is false
        // event_point stays 0 and the method returns false.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_traffic_event");
        int event_point = 0;
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            event_point = data.a("event_point", 0);
        }
        return event_point == 1;
    }

    public static boolean isUseStaticMalloc() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_use_statistic_malloc").c();
    }

    /**
     * 轨迹上传So化灰度开关
     */
    public static boolean isTrackInLoadLib() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_track_load_lib").c();
    }

    public static int getIsUseDLMalloc() {
        // Shares "hawaii_use_statistic_malloc" with isUseStaticMalloc and getSpaceSize. This
        // method reads "isUseDLMallocApollo" and falls back to 0.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_use_statistic_malloc");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("isUseDLMallocApollo", 0);
        }
        return 0;
    }

    public static int[] getNaviCOnfig() {
        // A fresh two-slot array on every call: slot 0 holds "NavOutWayDis" and slot 1 holds
        // "NavAccLimit". Both stay -1 when c() is false, so a caller should treat -1 as meaning no
        // value.
        int[] navConfig = new int[]{-1, -1};
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hw_android_navi_config");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            int NavOutWayDis = data.a("NavOutWayDis", -1);
            int NavAccLimit = data.a("NavAccLimit", -1);
            navConfig[0] = NavOutWayDis;
            navConfig[1] = NavAccLimit;
        }
        return navConfig;
    }

    public static int getSpaceSize() {
        // Reads "initSpaceSizeApollo" from the shared malloc key and falls back to 50.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_use_statistic_malloc");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("initSpaceSizeApollo", 50);
        }
        return 50;
    }

    public static boolean isEnablePBLog() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_write_pb_log").c();
    }

    /**
     * 上传三方数据时的PB日志
     */
    public static boolean isEnableTrafficPBLog() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_write_traffic_pb_log").c();
    }

    public static boolean isMapDebugViewOpen() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_debug_state").c();
    }

    public static int getTunnelSimulateGpsAccuracyThreshold(int defaultAccuray) {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_simulated_navi_config");
        // The caller's defaultAccuray serves twice: it is returned when c() is false and it is
        // passed to a() with "android_acc_limit". For example, a call with 60 returns 60 when c()
        // is false.
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            return data.a("android_acc_limit", defaultAccuray);
        }

        return defaultAccuray;

    }

    public static int getFishBoneValue() {
        // Shares its key with isUseFishBoneData and reads "fishbone", falling back to 0.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_navi_mm_for_fishbone");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("fishbone", 0);
        }
        return 0;
    }

    private static int loadLocationFromType() {
        // First of four readers of "hawaii_location_from". This one and loadLocationFromStatistics
        // run once at initialization, while the "delay" and "delayCount" getters query the key on
        // every call.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_location_from");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("type", 2);
        }
        return 2;
    }

    public static int getLocationFromType() {
        return locationFromType;
    }

    /**
     * 多长时间如果没有及时更新的GPS点,切换为MAP定位点的时间长度
     */
    public static int getLocationFromDelayed() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_location_from");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            // The fallback is 1000 both when c() is false and as the argument passed with "delay".
            return data.a("delay", 1000);
        }
        return 1000;
    }

    /**
     * 设置切换为地图定位的GPS判断延长个数
     */
    public static int getLocationDelayedCount() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_location_from");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            // The fallback is 10 both when c() is false and as the argument passed with
            // "delayCount".
            return data.a("delayCount", 10);
        }
        return 10;
    }

    private static int loadLocationFromStatistics() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_location_from");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            // Captured once into locationFromStatistics, and falls back to 0.
            return data.a("statistics", 0);
        }
        return 0;
    }

    public static int getLocationFromStatistics() {
        return locationFromStatistics;
    }

    public static boolean isDefaultTunnelCarStyle() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_navi_tunnel_arrowcolor").c();
    }

    public static boolean isNewGpsSignalCheck() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_android_map_gps_weak_mode").c();
    }

    public static int getDIAVersion() {
        // Reads "dia_version" from "hw_navi_mm_config" and falls back to 0.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hw_navi_mm_config");
        if(apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("dia_version", 0);
        }

        return 0;
    }

    public static boolean isUseOffRouteTimeOut() {
        return com.didichuxing.apollo.sdk.a_2.a("hawaii_sdk_off_route_time_out").c();
    }

    public static int getOffRouteTime() {
        // Shares its key with isUseOffRouteTimeOut and getOffRouteRetry, reading "time" with a
        // fallback of 10.
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_sdk_off_route_time_out");
        if(apolloToggle.c()){
            i data = apolloToggle.d();
            return data.a("time", 10);
        }
        return 10;
    }

    public static int getOffRouteRetry(){
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_sdk_off_route_time_out");
        if(apolloToggle.c()){
            i data = apolloToggle.d();
            // Reads "retry" from the same key as getOffRouteTime, falling back to 3.
            return data.a("retry", 3);
        }
        return 3;
    }

    public static boolean useNewWayoutLogic() {
        // Returns the value captured at initialization from
        // "android_sdk_use_new_wayout_deallogic".
        return newWayoutDealLogic;
    }


    private static int loadDynamicRouteFlag() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hw_navi_dynamic_flag");
        if (apolloToggle.c()) {
            i e = apolloToggle.d();
            // The fallback is 1, not 0, both when c() is false and as the argument passed with
            // "flag".
            return e.a("flag", 1);
        }
        return 1;
    }

    public static int getDynamicRouteFlag() {
        return dynamicRouteFlag;
    }

    public static int getArriveDestDelayTime() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_arrive_dest_delay");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("time", 5000);
        }
        // 5 * 1000 equals the 5000 passed with "time", so both paths share one default.
        return 5 * 1000;
    }

    public static boolean getTrafficPushState() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_android_nav_traffic_push");
        int rainbowState = 0;
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            // Only a "rainbowenable" value of exactly 1 returns true. Any other number, or c()
            // being false, returns false.
            rainbowState = data.a("rainbowenable", 0);
        }
        return rainbowState == 1;
    }

    public static boolean isUseNewCameraDisplayStyle() {
        return ApolloHawaii.useNewCameraDisplayStyle;
    }

    /**
     * 返回地图相机v2特别版视图样式（2D、3D）切换策略开关
     */
    private static boolean loadBasemapCameraV2Show() {
        // Runs once from the static block. Example: "camera_v2_show" giving 1 makes
        // useNewCameraDisplayStyle true, and giving 0 or 2 makes it false.
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_basemap_camera_v2");
        int basemap_camera_v2_show = 0;
        if (apolloToggle.c()) {
            final i e = apolloToggle.d();
            basemap_camera_v2_show = e.a("camera_v2_show", 0);
        }
        return basemap_camera_v2_show == 1;
    }

    /**
     * 平行线路瞬移置信度阈值定义（上部分
     */
    public static int getParallelWayoutConfidenceTop() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hw_navi_main_side_yaw_config");
        if (apolloToggle.c()) {
            final i e = apolloToggle.d();
            // Shares "hw_navi_main_side_yaw_config" with the lower threshold. This upper one falls
            // back to 90.
            return e.a("confidence1", 90);
        }
        return 90;
    }

    /**
     * 平行线路瞬移置信度阈值定义（下部分
     */
    public static int getParallelWayoutConfidenceDown() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hw_navi_main_side_yaw_config");
        if (apolloToggle.c()) {
            final i e = apolloToggle.d();
            // The lower threshold, falling back to 75, which sits below the upper default of 90.
            return e.a("confidence2", 75);
        }
        return 75;
    }

    /**
     * 是否播报单行线逆行提示
     *
     * @return false不显示，true显示
     */
    public static boolean getOneWayShow() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("map_navi_yaw_retrograde");
        int oneWayShow = 0;
        if (apolloToggle.c()) {
            final i e = apolloToggle.d();
            // Reads "tips_enable" like loadGpsTipsEnable does, but from "map_navi_yaw_retrograde",
            // and turns it into a boolean by comparing it with 1.
            oneWayShow = e.a("tips_enable", 0);
        }
        return oneWayShow == 1;
    }

    private static int loadGpsTipsEnable() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_gps_tips");
        int enable = 0;
        if (apolloToggle.c()) {
            final i e = apolloToggle.d();
            enable = e.a("tips_enable", 0);
        }
        return enable;
    }

    public static String getNewGPSTipsToast() {
        return newGPSTipsToast;
    }

    private static String loadGpsTipsToast() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_gps_tips");
        String toast = null;
        // Returns null in three cases: c() is false, gpsTipsEnable is not 1, or the text equals
        // "0". Otherwise it returns the text. The null check keeps equals from being called on a
        // null result.
        if (apolloToggle.c() && gpsTipsEnable == 1) {
            final i e = apolloToggle.d();
            toast = e.a("toast_content", "手机GPS信号弱，请谨慎驾驶");
            if (toast != null && toast.equals("0"))
                return null;
        }
        return toast;
    }

    public static String getNewGPSTipsVoice() {
        return newGPSTipsVoice;
    }

    private static String loadGpsTipsVoice() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_gps_tips");
        String voice = null;
        // Follows the same rules as the toast: null unless c() is true and gpsTipsEnable is 1, and
        // a value of "0" is also turned into null.
        if (apolloToggle.c() && gpsTipsEnable == 1) {
            final i e = apolloToggle.d();
            voice = e.a("voice_content", "手机GPS信号弱，位置更新可能延迟，请谨慎驾驶");
            if (voice != null && voice.equals("0"))
                return null;
        }
        return voice;
    }

    public static int getNewGPSTipsTimeInterval() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_gps_tips");
        // Mixes two timings: c() is evaluated on every call, while gpsTipsEnable holds the value
        // fixed at initialization. Both must agree before "time_interval" is read; otherwise the
        // method returns 20.
        if (apolloToggle.c() && gpsTipsEnable == 1) {
            final i e = apolloToggle.d();
            return e.a("time_interval", 20);
        }
        return 20;
    }

    public static boolean globalParameterUnable() {
        return globalParameterUnable;
    }

    private static boolean loadGlobalParameterUnable() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_global_parameter_unable");
        // Captured once. The accessor globalParameterUnable() shares this field's name and just
        // returns it.
        return apolloToggle.c();
    }

    public static HashMap<String, String> getTunnelConfig() {
        // Returns a new map on every call, so callers may change it. "enabled" is always present
        // and is "0" when c() is false. The other five entries appear only when c() is true.
        // Example: with c() false the result is just {"enabled"="0"}.
        HashMap<String, String> config = new HashMap<>();
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("vdrsdk_strategy_inertial");
        String tunnel_enabled = "0";
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            tunnel_enabled = data.a("enabled", "0");
            String acclimit_for_quit = data.a("acclimit_for_quit", "50");
            String android_acc_limit = data.a("android_acc_limit", "70");
            String cnt_for_quit = data.a("cnt_for_quit", "3");
            String min_speed = data.a("min_speed", "40");
            String ios_acc_limit = data.a("ios_acc_limit", "65");
            config.put("acclimit_for_quit", acclimit_for_quit);
            config.put("android_acc_limit", android_acc_limit);
            config.put("cnt_for_quit", cnt_for_quit);
            config.put("min_speed", min_speed);
            config.put("ios_acc_limit", ios_acc_limit);
        }
        config.put("enabled", tunnel_enabled);
        return config;
    }

    private static boolean loadMainSideYawSelfDrive() {
        k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("gray_map_navi_mainsideyaw_selfdrive");
        int switchFlag = 0;
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            // Only "is_enable" equal to 1 turns the switch on. The result is stored in a mutable
            // field that only the static block assigns.
            switchFlag = data.a("is_enable", 0);
        }
        return switchFlag == 1;
    }

    /**
     * 控制自驾主辅道切换开关 0关 1开
     *
     * @return 开关
     */
    public static boolean getMainSideYawSelfDriveEnable() {
        return mainSideYawSelfDriveEnable;
    }

    private static boolean getFixLocationListener() {
        // Private, and read only by isShowLightNaviMultiRouteBubbles to choose which lookup path
        // to use.
        return fixLocationListener;
    }

    private static boolean loadFixLocationListener() {
        // Runs last in the static block; no other loader depends on it.
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_fix_location_listener");
        return apolloToggle.c();
    }

    /**
     * 控制地图是否使用矢量地图。
     */
    public static boolean useVecEnlargeMap() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("ab_map_navi_pic_shiliang");
        // Returns false both when c() is false and when "vector" is any value other than 1.
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            int mapSwitch = data.a("vector", 0);
            return mapSwitch == 1;
        }
        return false;
    }

    private static boolean loadZhongyanSwitch() {
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("hawaii_zhongyan_switch");
        return apolloToggle.c();
    }

    /**
     * 显示多路线多选气泡
     * true时显示，false时不显示
     */
    public static boolean isShowLightNaviMultiRouteBubbles() {
        // Picks the lookup source from the value cached at initialization: the static a_2.a when
        // fixLocationListener is true, navApolloClient otherwise. Both branches use the same key
        // and read "showMultiRoute".
        boolean switchFlag = false;
        k apolloToggle;
        if (getFixLocationListener()) {
            apolloToggle = com.didichuxing.apollo.sdk.a_2.a("map_navi_hmi_light_choose_route");
        } else {
            apolloToggle = navApolloClient.a("map_navi_hmi_light_choose_route");
        }
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            switchFlag = data.a("showMultiRoute", 0) == 1;
        }
        return switchFlag;
    }

    /**
     * 是否启用隧道出口动效
     * true时显示，false时不显示
     */
    public static Pair<Boolean, Integer> useAnimationOutOfTunnel() {
        // The first element reports only c(). The second is the "distance" value when c() is true
        // and 100 otherwise, so a caller should check the first element before trusting the
        // distance.
        final k apolloToggle = com.didichuxing.apollo.sdk.a_2.a("vdr_view_out_jump");
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            return new Pair<>(true, data.a("distance", 100));
        }
        return new Pair<>(false, 100);
    }

    /**
     * 绿色控制开关: 是否关闭所有的重试功能
     */
    public static boolean allRetryDisable() {
        return com.didichuxing.apollo.sdk.a_2.a("map_navi_request_retry_disabled").c();
    }

    /**
     * 打开路引住宅小区进入动画
     *
     * @return boolean
     */
    public static boolean yawResidentialEnable() {
        // Uses the navApolloClient instance rather than the static lookup, and treats only
        // "is_enable" equal to 1 as on.
        k apolloToggle = navApolloClient.a("gray_map_navi_yaw_residential");
        int is_enable = 0;
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            is_enable = data.a("is_enable", 0);
        }
        return is_enable == 1;
    }

    /**
     * 住宅区最大偏航次数
     *
     * @return times
     */
    public static int yawResidentialMaxTimes() {
        // Shares "gray_map_navi_yaw_residential" with yawResidentialEnable, reading "times" with a
        // fallback of 3.
        k apolloToggle = navApolloClient.a("gray_map_navi_yaw_residential");
        if (apolloToggle.c()) {
            i data = apolloToggle.d();
            return data.a("times", 3);
        }
        return 3;
    }

    /**
     * 优化地图MM数据解析，是否从so层开始解析
     * @return boolean
     */
    public static boolean isParserDataFromNative() {
        // Returns false when c() is false, and true only when "native_parser" is exactly 1.
        final k apolloToggle = navApolloClient.a("hawaii_maps_navi_optimization");
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            final int nativeParser = data.a("native_parser", 0);
            return nativeParser == 1;
        }
        return false;
    }

    /**
     * 算路SDK引擎版本
     * @return version
     */
    public static int getNavEngineVersion() {
        // Returns 0 when c() is false, and 0 is also the argument passed with "version".
        final k apolloToggle = navApolloClient.a("hawaii_sdk_ng_version");
        if (apolloToggle.c()) {
            final i data = apolloToggle.d();
            return data.a("version", 0);
        }
        return 0;
    }

    public static boolean selfDriveingDiDiRouteURLEnable(){
        // Returns c() alone from the instance lookup, reading no d() entries.
        return navApolloClient.a("hawaii_navi_selfdriving_didiroute_url").c();
    }
}
