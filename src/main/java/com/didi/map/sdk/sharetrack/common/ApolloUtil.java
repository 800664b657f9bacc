/*
 * Reads feature switches and their parameters from a_2 by key, making a fresh a_2.a call on every
 * read, and exposes them as static helpers; the navigation API version is delegated to
 * MapApolloTools. Three methods share the NAVI_START_VOICE key, so one switch gates both its own
 * state and its two parameters.
 */
package com.didi.map.sdk.sharetrack.common;

import com.didi.common.tools.MapApolloTools;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

/**
 * 封装所有 Apollo 开关状态获取工具类
 *
 */
public class ApolloUtil {

    /**
     * 是否开启定时上报司机位置的开关
     */
    private static final String DRIVER_UPLOAD_LOC_TOGGLE = "driver_android_anchorpoint_upload_toggle";

    /**
     * 定时上报司机位置时，是否使用 push
     */
    private static final String DRIVER_UPLOAD_LOC_USE_PUSH_TOGGLE = "android_upload_driver_status_use_push";

    /**
     * 起点的时候是否调用TTS
     */
    private static final String NAVI_START_VOICE = "navi_start_voice_new";

    /**
     * 判断是否开启定时上报司机位置开关
     *
     */
    public static boolean isOpenUploadLoc() {
        return a_2.a(DRIVER_UPLOAD_LOC_TOGGLE).c();
    }

    public static boolean isUploadLocUsePush() {
        return a_2.a(DRIVER_UPLOAD_LOC_USE_PUSH_TOGGLE).c();
    }


    //======================================
    // 导航内部在这里实现的 Apollo 开关
    //======================================
    public static int getNavApiVersion() {
        return MapApolloTools.getNavApiVersion();
    }

    public static boolean reqBeforeTTS() {
        return a_2.a(NAVI_START_VOICE).c();
    }

    public static int getBeforeTTS() {
        k toggle = a_2.a(NAVI_START_VOICE);
        if(toggle.c()){
            // When c() is false the parameter is not read and 0 is returned, which is also the
            // default for a missing "speak" entry.
            return toggle.d().a("speak" , 0);
        }
        return 0;
    }

    public static int getTTSTimeOut() {
        k toggle = a_2.a(NAVI_START_VOICE);
        if(toggle.c()){
            // 10*60*1000 evaluates to 600000, and that value is both the fallback when c() is
            // false and the default for a missing "timeout" entry.
            return toggle.d().a("timeout", 10*60*1000);
        }
        return 10*60*1000;
    }
}
