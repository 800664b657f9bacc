/*
 * Chooses which MapVendor to use, mainly from the host application's package name, and exposes a
 * few feature checks. Each check passes a feature-name constant to a_2.a and tests c() on the
 * result. getMapTypeFromToggle compares the package name against known constants, consults such a
 * check only for the driver and SOFA driver packages, and otherwise falls back to MapVendor.DIDI.
 * The navigation API version is fixed once, at class load, in navVersion.
 */
package com.didi.common.tools;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

/**
 * 地图类型新老判断方式
 */
public class MapApolloTools {
    private static final String APOLLO_FEATURE_NAME = "didimap_android_map_type_toggle";
    private static final String APOLLO_NEW_FEATURE_NAME = "didimap_android_new_map_type_toggle";
    private static final String APOLLO_SOFA_DRIVER_NAME = "sofa_driver_didi_map";
    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";
    private static final String APPLLO_HWI_NAVI_FEATURE_NAME = "didimap_android_hwi_navi_feature_toggle";
    private static final String APPLLO_HWI_NAVI_SUB_KEY = "NAVI_FEATURE";

    private static final String APOLLO_HAWAII_NAV_API_VERSION = "hawaii_nav_api_version";

    private static final String PACKAGE_NAME_PASSENGER = "com.sdu.didi.psnger";
    private static final String PACKAGE_NAME_DRIVER = "com.sdu.didi.gsui";
    private static final String PACKAGE_NAME_DRIVER_CAR = "com.sdu.didi.gsui.carpad";
    private static final String PACKAGE_NAME_SOFA_DRIVER = "com.didichuxing.provider";
    private static final String PACKAGE_NAME_PASSENGER_BRAZIL = "com.app99.pax";
    private static final String PACKAGE_NAME_DRIVER_BR = "com.app99.driver";
    private static final String PACKAGE_NAME_DRIVER_MX = "com.didiglobal.driver";
    private static final String PACKAGE_NAME_DRIVER_AU = "com.didiglobal.driver.au";
    private static final String PACKAGE_NAME_DRIVER_JP = "com.sdu.didi.gsui.jp";
    private static final String PACKAGE_NAME_DRIVER_HK = "com.sdu.didi.gsui.hk";
    private static final String PACKAGE_NAME_DEMO_GG = "google";

    private static final String PACKAGE_NAME_DEMO_TX = "tencent";
    private static final String PACKAGE_NAME_DEMO_HW = "hawaii";
    private static final String PACKAGE_NAME_DRIVER_TW = "com.sdu.didi.gsui.tw";

    /**
     * Computed once when the class loads; getNavVersion returns 1, so getNavApiVersion returns 1
     * for the life of the process.
     */
    private static final int navVersion = getNavVersion();

    public static MapVendor getMapTypeFromToggle(MapVendor originInfo, Context context) {
        // Stays empty when context or its application context is null; the empty string matches no
        // exact constant and contains none of the demo substrings, so the method then returns
        // MapVendor.DIDI.
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        }

        if (packageName.equals(PACKAGE_NAME_PASSENGER)) {
            // The passenger package keeps MapVendor.GOOGLE only if the caller passed it; any other
            // originInfo, null included, becomes MapVendor.DIDI.
            if (originInfo == MapVendor.GOOGLE) {
                return MapVendor.GOOGLE;
            }
            return MapVendor.DIDI;
        } else if (packageName.equals(PACKAGE_NAME_DRIVER)
                || packageName.equals(PACKAGE_NAME_DRIVER_CAR)) {

            // Both driver packages share one check: MapVendor.TENCENT when c() is true,
            // MapVendor.DIDI otherwise, and originInfo is ignored.
            k apolloToggle = a_2.a(APOLLO_NEW_FEATURE_NAME);
            if (apolloToggle.c()) {
                return MapVendor.TENCENT;
            } else {
                return MapVendor.DIDI;
            }
        } else if (PACKAGE_NAME_SOFA_DRIVER.equals(packageName)) {
            k apolloToggle = a_2.a(APOLLO_SOFA_DRIVER_NAME);
            if (apolloToggle.c()) {
                return MapVendor.DIDI;
            } else {
                // When c() is false, the caller's originInfo is returned as given, so a null
                // argument can come back as null here.
                return originInfo;
            }
        } else if (PACKAGE_NAME_PASSENGER_BRAZIL.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_BR.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_TW.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_JP.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_HK.equals(packageName)) {
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DRIVER_MX.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_AU.equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if (packageName.contains(PACKAGE_NAME_DEMO_GG)) {
            return MapVendor.GOOGLE;
        }else if (packageName.contains(PACKAGE_NAME_DEMO_HW)) {
                return MapVendor.DIDI;
        } else if (packageName.contains(PACKAGE_NAME_DEMO_TX)) {
            return MapVendor.TENCENT;
        }

        return MapVendor.DIDI;
    }

    public static boolean isApolloToggleOpen() {
        k apolloToggle = a_2.a(APOLLO_FEATURE_NAME);
        return apolloToggle.c();
    }

    public static String getNaviFeature() {
        k apolloToggle = a_2.a(APPLLO_HWI_NAVI_FEATURE_NAME);
        // When c() is true, returns d().a called with APPLLO_HWI_NAVI_SUB_KEY and an empty string;
        // otherwise returns an empty string without calling d().
        if (apolloToggle.c()) {
            return apolloToggle.d().a(APPLLO_HWI_NAVI_SUB_KEY, "");
        }
        return "";
    }

    private static int getNavVersion() {
        return 1;
    }

    // 导航播报灰度开关
    public static boolean getNaviBroadCastFeature(){
        // Returns the constant true; no check through a_2.a is made.
        return true;
    }


    public static int getNavApiVersion() {
        return navVersion;
    }
}
