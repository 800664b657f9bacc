/*
 * Boolean feature switches: two are read by passing a named toggle key to a_2.a and calling c on
 * the result, and the broadcast switch is fixed to true.
 */
package com.didi.map.hawaii;

import com.didichuxing.apollo.sdk.a_2;

/**
 * apollo 工具类，获取各个开关的值
 */
public class HawaiiApolloTools {

    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";

    /**
     * 拼车降级时是否清除路径的开关
     */
    private static final String CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME= "android_carpool_sctx_erase_route_toggle";

    private static final String APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME = "sctx_count_upload";

    /**
     * 拼车降级时是否清除路径
     */
    public static boolean isEraseRouteWhenCarPoolDownGrade() {
        return a_2.a(CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME).c();
    }

    /**
     * 是否上传埋点统计
     */
    public static boolean isUploadOmega(){
        return a_2.a(APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME).c();
    }

    /**
     * 获取是否支持导航播报
     */
    public static boolean getNaviBroadCastFeature() {
        // Returns true unconditionally; no toggle is consulted.
        return true;
    }
}
