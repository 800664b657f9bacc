/*
 * Gives the location SDK one place to read its remote switches, through a lazily created
 * singleton. Each request method passes a fixed key to a_2.a. Only when c() on the returned toggle
 * is true does it read named values through d(). Otherwise it returns a fixed fallback: null,
 * false, 0 or "". No results are cached, so every call queries again. getPhoneType uses the
 * phone_type text under the flpsdk_vdr_strategy key to decide which device profile name, if any, a
 * model string maps to.
 */
package com.didi.flp.utils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;

public class ApolloProxy {

    /**
     * Created on the first getInstance call and then kept. It is the only state the class holds,
     * so every request method repeats its query on each call.
     */
    private static ApolloProxy mInstances;

    private ApolloProxy() {

    }

    /**
     * Synchronized on the class, so two threads calling at the same time cannot both see null and
     * build two instances.
     */
    public static synchronized ApolloProxy getInstance() {
        if (mInstances == null) {
            mInstances = new ApolloProxy();
        }

        return mInstances;
    }

    /**
     * Returns null when toggle.c() is false, so callers must check the result before indexing it.
     * Otherwise it returns four intervals in milliseconds in this fixed order: normal min, normal
     * max, fusion min, fusion max. With the second arguments 20, 60, 10 and 30 seconds this gives
     * {20000, 60000, 10000, 30000}. Nothing checks that a min stays below its max.
     */
    public long[] requestNLPConfigure() {
        long[] mConfigure = null;

        // 查询 apollo 开关
        k toggle = a_2.a("flpsdk_nlp_request_configure");
        if (toggle.c()) {
            i config = toggle.d();

            // 获取参数的值
            long nor_min = config.a("normal_min_interval", 20l); // 单位为秒
            long nor_max = config.a("normal_max_interval", 60l); // 单位为秒

            long fus_min = config.a("fusion_min_interval", 10l); // 单位为秒
            long fus_max = config.a("fusion_max_interval", 30l); // 单位为秒

            mConfigure = new long[] {
                    nor_min * 1000, nor_max * 1000, fus_min * 1000, fus_max * 1000
            };

        }



        return mConfigure;
    }

    /**
     * Only the exact, case-sensitive text "true" for apply_fusion returns true. "TRUE" or "1" give
     * false, as does a toggle whose c() is false.
     */
    public boolean requestAllowFusion() {
        boolean isAllow = false;

        // 查询 apollo 开关
        k toggle = a_2.a("flpsdk_fusion_strategy");
        if (toggle.c()) {
            i config = toggle.d();

            // 获取参数的值
            String allowFusion = config.a("apply_fusion", "false");
            if (allowFusion.equals("true")) {
                isAllow = true;
            }
        }

        return isAllow;
    }

    /**
     * Follows the same rule as requestAllowFusion, but reads apply_vdr under flpsdk_vdr_strategy,
     * the same key getPhoneType reads.
     */
    public boolean requestAllowVDR() {
        boolean isAllow = false;

        // 查询 apollo 开关
        k toggle = a_2.a("flpsdk_vdr_strategy");
        if (toggle.c()) {
            i config = toggle.d();

            // 获取参数的值
            String allowVDR = config.a("apply_vdr", "false");
            if (allowVDR.equals("true")) {
                isAllow = true;
            }
        }

        return isAllow;
    }

    /**
     * 获取是否支持 VDR 高架检测的 apollo 开关
     *
     * @return 是否支持
     */
    public boolean requestAllowVDRElevatedRoadDetaction() {
        // Depends on toggle.c() alone; nothing is read through d().
        boolean isAllow = false;

        // 查询 apollo 开关
        k toggle = a_2.a("vdrsdk_elevated_road_detaction");
        if (toggle.c()) {
            isAllow = true;
        }

        return isAllow;
    }

    /**
     * 获取 VDR Sensor Trace 的采样时间
     *
     * @return 采样时间
     */
    public long requestSensorTraceApollo() {
        // Stays 0 when toggle.c() is false. Otherwise it is the sample_time value, with 2 * 60 *
        // 60 = 7200 passed as the second argument.
        long sample_time = 0;

        // 查询 apollo 开关
        k toggle = a_2.a("VDR_SENSOR_SAMPLE"); //开关未开启时返回0
        if (toggle.c()) {
            i config = toggle.d();

            // 获取参数的值
            sample_time = config.a("sample_time", 2 * 60 * 60L);
        }

        return sample_time;
    }

    /**
     * 查询地图 apollo 是否开启，默认不开启
     *
     * @return 是否开启的标识
     */
    public boolean requestReadFishBone() {
        // Like the elevated-road check, this reads only toggle.c() and no values.
        boolean isOpen = false;

        // 查询 apollo 开关
        k toggle = a_2.a("flpsdk_read_fishbone");
        if (toggle.c()) {
            isOpen = true;
        }

        return isOpen;
    }

    /**
     * model must not be null; it is upper-cased so brand matching ignores case. The result is one
     * of "NEXUS_6P", "P9", "MINOTE", "OPPO_R9M", "DEFAULT" or "". Each non-empty result needs
     * "ALL_PHONE", the brand's _ALL token or the model's own token to appear somewhere in
     * phone_type, matched as a substring.
     */
    public String getPhoneType(String model) {
        model = model.toUpperCase();
        // 查询 apollo 开关
        String phoneType = "";
        k toggle = a_2.a("flpsdk_vdr_strategy");
        if (toggle.c()) {
          i config = toggle.d();

          // 获取参数的值
          phoneType = config.a("phone_type", "");
        }
        int allIndex = phoneType.indexOf("ALL_PHONE");
        boolean isAllPhone = (allIndex >= 0);
        // Brands are tested in this order and the first brand word found in the model wins. The
        // model must contain the brand word itself, so "MI 6" without "XIAOMI" falls to the last
        // branch.
        if (model.indexOf("NEXUS") >= 0) {
            boolean isAll = (phoneType.indexOf("NEXUS_ALL") >= 0);
            if (model.indexOf("NEXUS 6P") >= 0) {
                if (isAllPhone || isAll || phoneType.indexOf("NEXUS_6P") >= 0) {
                    return "NEXUS_6P";
                } else {
                    return "";
                }
            }else {
                if (isAllPhone || isAll) {
                    return "NEXUS_6P";
                } else {
                    return "";
                }
            }
        } else if (model.indexOf("HUAWEI") >= 0) { //华为
            boolean isAll = (phoneType.indexOf("HUAWEI_ALL") >= 0);
            // Example: model "Huawei EVA-L09" becomes "HUAWEI EVA-L09", and phone_type "P9" then
            // gives "P9". VTR models return that same "P9" result, but are enabled by the "P10"
            // token.
            if (model.indexOf("EVA") >= 0) { //华为P9
                if (isAllPhone || isAll || phoneType.indexOf("P9") >= 0) {
                    return "P9";
                } else {
                    return "";
                }
            } else if (model.indexOf("VTR") >= 0) { //华为P10
                if (isAllPhone || isAll || phoneType.indexOf("P10") >= 0) {
                    return "P9";
                } else {
                    return "";
                }
            } else {
                if (isAllPhone || isAll) {
                    return "P9";
                } else {
                    return "";
                }
            }
        } else if (model.indexOf("XIAOMI") >= 0) {
            boolean isAll = (phoneType.indexOf("XIAOMI_ALL") >= 0);
            // MI NOTE is tested before MI 6. Both give "MINOTE", enabled by "MINOTE" and "MI_6"
            // respectively.
            if (model.indexOf("MI NOTE") >= 0) {
                if (isAllPhone || isAll || phoneType.indexOf("MINOTE") >= 0) {
                    return "MINOTE";
                } else {
                    return "";
                }
            } else if (model.indexOf("MI 6") >= 0 ){ //小米
                if (isAllPhone || isAll || phoneType.indexOf("MI_6") >= 0) {
                    return "MINOTE";
                } else {
                    return "";
                }
            } else {
                if (isAllPhone || isAll) {
                    return "MINOTE";
                } else {
                    return "";
                }
            }
        } else if (model.indexOf("OPPO") >= 0){ //OPPO
            boolean isAll = (phoneType.indexOf("OPPO_ALL") >= 0);
            if (model.indexOf("OPPO R9") >= 0){
                if (isAllPhone || isAll || phoneType.indexOf("OPPO_R9") >= 0) {
                    return "OPPO_R9M";
                } else {
                    return "";
                }
            } else {
                if (isAllPhone || isAll) {
                    return "OPPO_R9M";
                } else {
                    return "";
                }
            }
        } else if (model.indexOf("VIVO") >= 0){ //VIVO
            // VIVO has no model-specific token; only "ALL_PHONE" or "VIVO_ALL" gives "DEFAULT".
            boolean isAll = (phoneType.indexOf("VIVO_ALL") >= 0);
            if (isAllPhone || isAll) {
                return "DEFAULT";
            } else {
                return "";
            }
        }
        else {
            // Any model without a listed brand word, including an empty model, returns "DEFAULT"
            // only when phone_type contains "ALL_PHONE".
            if (isAllPhone) {
                return "DEFAULT";
            } else {
                return "";
            }
        }
    }
}
