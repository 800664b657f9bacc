/*
 * Builds request URLs for the share-track services by joining a host, chosen from the running
 * application's package name, with a fixed path. The pickup URL is the exception: it comes from a
 * remote switch parameter. getDomainURL, getPathURL_RoutePlan and getPathURL_OrderRoute each read
 * the package name from context.getApplicationContext(). A null context or application context
 * gives an empty name that matches no constant, so the default host and default paths are used.
 * PACKAGE_NAME_DRIVER_BR is the only name that changes a path as well as the host.
 */
package com.didi.map.sdk.sharetrack.common;

import android.content.Context;

import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

/**
 * 获取接口地址
 */
public class DUrl {

    //司机端apk的包名
    private static final String PACKAGE_NAME_DRIVER = "com.sdu.didi.gsui";
    //国内香港apk的包名
    private static final String PACKAGE_NAME_DRIVER_HK= "com.sdu.didi.gsui.hk";
    //外部国内司机端 Demo包名
    private static final String PACKAGE_NAME_DEMO = "com.didichuxing.map.maprouter.demo";
    //外部国内司机端 Demo（热修复版本）包名
    private static final String PACKAGE_NAME_DEMO_HK = "com.didichuxing.map.maprouter.demo.hk";
    //外部国际版司机端 Demo 包名
    private static final String PACKAGE_NAME_DEMO_GLOBAL = "com.didichuxing.map.maprouter.demo.global";
    //国内台湾apk的包名
    private static final String PACKAGE_NAME_DRIVER_TW= "com.sdu.didi.gsui.tw";
    //国内日本apk的包名
    private static final String PACKAGE_NAME_DRIVER_JP= "com.sdu.didi.gsui.jp";
    private static final String PACKAGE_NAME_DEMO_JP = "com.didichuxing.map.maprouter.demo.jp";
    //国内台湾 Demo包名
    private static final String PACKAGE_NAME_DEMO_TAIWAN = "com.didichuxing.map.maprouter.demo.tw";
    //国内海外版司机端 和 demo 相同
    private static final String PACKAGE_NAME_DRIVER_GL = "com.didiglobal.driver";
    private static final String PACKAGE_NAME_DRIVER_BR = "com.app99.driver";
    //海外澳洲 和 demo 相同
    private static final String PACKAGE_NAME_DRIVER_AU = "com.didiglobal.driver.au";
    private static final String PACKAGE_NAME_PASSENGER_BEATLES = "com.sdu.didi.psnger";


    /**
     * 司机定时上报位置的URL接口
     *
     */
    public static String getPickupUrl(Context context) {
        // The toggle is null-checked before c() is called. If it is null or c() is false, the
        // hard-coded default is kept, and the same default is the fallback for a missing "url"
        // parameter.
        k toggle = a_2.a("global_driver_pickup_point_uploader_url");
        String url = "http://100.69.101.40:8090/mapapi/personalpickupinfo";
        if(toggle != null && toggle.c()){
            url = toggle.d().a("url", "http://100.69.101.40:8090/mapapi/personalpickupinfo");
            DLog.d("getPickupUrl: %s", url);
        }else{
            DLog.d("getPickupUrl: default");
        }
        return url;
    }

    /**
     * Joins the host from getDomainURL with the path from getPathURL_OrderRoute, and that path is
     * the same string for every package.
     */
    public static String getOrderRouteUrl(Context context) {
        String url = getDomainURL(context) + getPathURL_OrderRoute(context);
        return url;
    }


    /**
     * 实时路况URL接口
     *
     */
    public static String getTrafficUrl(Context context) {
        String url = getDomainURL(context) + "/navi/v1/traffic/";
        return url;
    }
    /**
     * 滴滴内部诱导URL接口
     *
     */
    public static String getDiDiRouteUrl(Context context) {
        String url = getDomainURL(context) + "/navi/v1/driver/didiroute/";
        return url;
    }

    /**
     * 路线规划的URL接口
     *
     */
    public static String getRoutePlanUrl(Context context) {
        // For example, a context whose package is PACKAGE_NAME_DRIVER_BR gives the BR host
        // followed by /navi/v1/routeplan/sctx2/, while any other package gives its own host
        // followed by /navi/v1/routeplan/.
        String url = getDomainURL(context) + getPathURL_RoutePlan(context);
        return url;
    }


    public static String getPathURL_RoutePlan(Context context) {
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        }
        String pathURL_RoutePlan = "";
        if (packageName.equals(PACKAGE_NAME_DRIVER_BR)) {
            pathURL_RoutePlan = "/navi/v1/routeplan/sctx2/";
        } else {
            pathURL_RoutePlan = "/navi/v1/routeplan/";
        }
        return pathURL_RoutePlan;
    }

    /**
     * 订单方案URL接口
     */
    public static String getPathURL_OrderRoute(Context context) {
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        }
        String pathURL_OrderRoute = "";
        if (packageName.equals(PACKAGE_NAME_DRIVER_BR)) {
            pathURL_OrderRoute = "/navi/v1/driver/orderroute/";
        } else {
            pathURL_OrderRoute = "/navi/v1/driver/orderroute/";
        }
        return pathURL_OrderRoute;
    }

    /**
     * Compares the package name against each group of constants in order and keeps the host of the
     * first group that matches. A name in no group, including the empty name from a null context,
     * keeps the initial default. That default is the same host chosen for the domestic driver,
     * Hong Kong and domestic passenger packages.
     */
    public static String getDomainURL(Context context) {
        // 未匹配的包名使用国内地址
        String host = "https://api.map.cn.example";
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        }
        if (packageName.equals(PACKAGE_NAME_DRIVER) || packageName.equals(PACKAGE_NAME_DEMO)) {
            //国内
            host = "https://api.map.cn.example";
        } else if (packageName.equals(PACKAGE_NAME_DRIVER_TW) || packageName.equals(PACKAGE_NAME_DEMO_TAIWAN)) {
            //台湾
            host = "https://asiatestapi.map.example";
        } else if (packageName.equals(PACKAGE_NAME_DRIVER_HK)  || packageName.equals(PACKAGE_NAME_DEMO_HK)) {
            //香港
            host = "https://api.map.cn.example";
        } else if (packageName.equals(PACKAGE_NAME_DRIVER_GL)  || packageName.equals(PACKAGE_NAME_DEMO_GLOBAL)
                        || packageName.equals(PACKAGE_NAME_DRIVER_AU)  || packageName.equals(PACKAGE_NAME_DEMO_GLOBAL)
                        || packageName.equals(PACKAGE_NAME_DRIVER_JP)  || packageName.equals(PACKAGE_NAME_DEMO_JP)) {
            host = "https://apimap.global.example";
        } else if (packageName.equals(PACKAGE_NAME_DRIVER_BR)) {
            host = "https://apimap.br.example";
        } else if (packageName.equals(PACKAGE_NAME_PASSENGER_BEATLES)) {
            //国内乘客端
            host = "https://api.map.cn.example";
        }
        return host;
    }

}
