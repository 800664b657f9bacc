/*
 * Holds process-wide navigation state in static fields and reports navigation lifecycle events.
 * Callers set flags, order and driver data, the log path and the shared Context through static
 * setters, and the rest of the SDK reads the same values back through getters. Some values, the
 * nav version and the arrival flag, live in NavigationWrapperUtil instead of here. A 20-slot loop
 * queue keeps recent GPS descriptors. Trace and session ids are uppercase hex MD5 digests of the
 * cached imei, the current time and a random number, and GlobalOmega keeps its own ids from the
 * last trackMapNavStart and attaches them to each later event.
 */
package com.didi.navi.outer.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.utils.LoopQueue;
import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.omega.sdk.Omega;

import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * navigation sdk global input
 *
 */
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "set\\w*")
@ClassReport
public class NavigationGlobal {

    /**
     * Event tracking with its own static copy of the driver, travel and order ids, scene and
     * traceid. trackMapNavStart has to run first, because it stores these values and a fresh
     * traceid that every other track method reads back. Before it runs, the events report empty
     * strings.
     */
    public static final class GlobalOmega {
        private static String driver_id = "";
        private static String travel_id = "";
        private static String order_id = "";
        private static String scene = "";
        public static String traceid = "";

        /**
         * Stores a null scene, so later calls that pass no scene also report null.
         */
        public static void trackMapNavStart(String driver_id, String travel_id, String order_id) {
            trackMapNavStart(driver_id,travel_id,order_id,null);
        }

        /**
         * Overwrites all stored ids, including scene even when it is null, then regenerates
         * traceid before the params are built.
         */
        public static void trackMapNavStart(String driver_id, String travel_id, String order_id,String scene) {
            GlobalOmega.driver_id = driver_id;
            GlobalOmega.travel_id = travel_id;
            GlobalOmega.order_id = order_id;
            GlobalOmega.scene = scene;
            // Must come before the params map so the start event carries the new traceid; if the
            // digest fails, traceid keeps the previous start's value.
            setFirstTraceId();

            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            params.put("scene", scene);
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_START, params);
        }

        public static void trackMapNavSuccess() {
            trackMapNavSuccess(null);
        }

        /**
         * A non-null scene is reported only for this event and does not replace the stored one;
         * null falls back to the scene saved by trackMapNavStart.
         */
        public static void trackMapNavSuccess(String scene) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            if (scene != null) {
                params.put("scene", scene);
            } else {
                params.put("scene", GlobalOmega.scene);
            }
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_SUCCESS, params);
        }

        public static void trackMapNavExit() {
            trackMapNavExit(null);
        }

        /**
         * Same scene fallback as trackMapNavSuccess; the stored ids are not cleared on exit.
         */
        public static void trackMapNavExit(String scene) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            if (scene != null) {
                params.put("scene", scene);
            } else {
                params.put("scene", GlobalOmega.scene);
            }
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_EXIT, params);
        }

        public static void trackFirstRouteRequest(String scene) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            if (scene != null) {
                params.put("scene", scene);
            } else {
                params.put("scene", GlobalOmega.scene);
            }
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_ROUTE_REQUEST, params);
        }

        /**
         * ret_code is passed through as given, without checks; scene follows the same fallback as
         * the other track methods.
         */
        public static void trackFirstRouteRequestSuccess(String ret_code, String scene) {
            Map<String, Object> params = new HashMap<>();
            params.put("ret_code", ret_code);
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            if (scene != null) {
                params.put("scene", scene);
            } else {
                params.put("scene", GlobalOmega.scene);
            }
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_ROUTE_SUCCESS, params);
        }

        public static void trackFirstRouteRequestFailed(String scene) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("travel_id", travel_id);
            params.put("order_id", order_id);
            if (scene != null) {
                params.put("scene", scene);
            } else {
                params.put("scene", GlobalOmega.scene);
            }
            params.put("traceid", traceid);
            trackEvent(MAP_NAV_ROUTE_FAIL, params);
        }

        /**
         * Hashes imei + current millis + |random| as UTF-8 into GlobalOmega.traceid, which is
         * separate from NavigationGlobal.traceId set by setTraceId.
         */
        public static void setFirstTraceId() {
            String imei = getImei();
            String sysTime = String.valueOf(System.currentTimeMillis());
            int random = new Random().nextInt();
            String content = imei + sysTime + Math.abs(random);

            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = md.digest(content.getBytes("UTF-8"));
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < buf.length; i++) {
                    // Bytes are signed, so a digest byte 0xFF arrives as -1; adding 256 maps it to
                    // 255, which prints as "ff".
                    int a = buf[i];
                    if (a < 0) {
                        a += 256;
                    }
                    // Pads single hex digits so each byte yields two characters, e.g. 10 becomes
                    // "0a"; the 16-byte MD5 digest gives 32 characters.
                    if (a < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }

                traceid = sb.toString().toUpperCase();

            } catch (Exception e) {
                // The exception is logged rather than thrown, leaving traceid unchanged.
                CrashTryCatcher.logCrash(e);
            }
        }

        public static void trackEvent(String eventId) {
            Omega.trackEvent(eventId);
        }

        /**
         * Every track method above sends its params map through this overload.
         */
        public static void trackEvent(String eventId, Map<String, Object> params) {
            Omega.trackEvent(eventId, params);
        }


    }

    /**
     * Event ids passed to trackEvent, one per stage of the navigation and first-route lifecycle.
     */
    @HWOmega
    public static final String MAP_NAV_START = "map_nav_start";

    @HWOmega
    public static final String MAP_NAV_SUCCESS = "map_nav_success";

    @HWOmega
    public static final String MAP_NAV_EXIT = "map_nav_exit";

    @HWOmega
    public static final String MAP_NAV_ROUTE_REQUEST = "map_nav_route_request";

    @HWOmega
    public static final String MAP_NAV_ROUTE_SUCCESS = "map_nav_route_success";

    @HWOmega
    public static final String MAP_NAV_ROUTE_FAIL = "map_nav_route_fail";


	/**
	 * Shared application Context; getImei hands it to NavigationWrapperUtil.obtainIMei, so it
	 * should be set before any id is generated.
	 */
	@SuppressLint("StaticFieldLeak")
	public static Context context;
    // 最近20个gps点的循环缓存
    private static final LoopQueue<NavigationGpsDescriptor> gpsLooperQueue = new LoopQueue<>(20);


    /**
     * Cached imei; the string "NULL" marks a failed lookup and makes getImei try again.
     */
    private static String imei;
    private static String mPhoneNum;
    private static boolean mIsGangAoTai = false;
    //true:展示诱导线
    //false:不展示
    private static boolean mIsGuideLineOpen = true;
    /**
     * False until setDynamicRouteOpen is called.
     */
    private static boolean mDynamicRouteOpen;
    private static boolean mShowLaneHovGray = true;
    /**
     * Empty until setTraceId succeeds; the same holds for sessionId and setSessionId.
     */
    private static String traceId = "";
    private static String sessionId = "";
    protected static String routeEventId = "";

    public static long routeId;

    public static long lastGpsTime;

    public static long carBindGpsTime;
    public static long carBindPhoneTime;
    /**
     * Start at (0,0) rather than null, so getCarPos returns a point before any bind writes these
     * public fields.
     */
    public static LatLng carpos = new LatLng(0, 0);
    public static LatLng lastBindPos = new LatLng(0, 0);
    public static int carindex;

    // --------------driver info ----------------
    private static String orderId = "";
    /**
     * Replaced through setDriverTicket, which stores null as an empty string.
     */
    private static String driverTicket = "DRIVER_TICKET_PLACEHOLDER";

    /**
     * Reads the arrival flag held in NavigationWrapperUtil; this class keeps no copy.
     */
    @Deprecated
    public static boolean isNavArrivedDest() {
        return NavigationWrapperUtil.boArrivedDestination;
    }

    public static String getTraceId() {
        return traceId;
    }


    /**
     * Writes through to NavigationWrapperUtil.navVersion, so getNavVersion and the wrapper see one
     * value.
     */
    public static void setNavVersion(int navVersion) {
        HWLog.i("hw", "NavigationGlobal: setNavVersion (" + navVersion + ")");
        NavigationWrapperUtil.navVersion = navVersion;
    }

    public static int getNavVersion() {
        return NavigationWrapperUtil.navVersion;
    }


    public static LatLng getCarPos(){
        return carpos;
    }

    public static int getCarindex(){
       return carindex;
    }

    public static boolean isDynamicRouteOpen() {
        return mDynamicRouteOpen;
    }

    public static void setDynamicRouteOpen(boolean open) {
        HWLog.i("hw", "NavigationGlobal: setDynamicRouteOpen (" + open + ")");
        mDynamicRouteOpen = open;
    }

    /**
     * No HWLog call here, and the method is marked to skip injected logging; the number is still
     * passed on to LoggerInit.
     */
    @MethodLogIgnore
    public static void setPhoneNumber(String phoneNum) {
        mPhoneNum = phoneNum;
        LoggerInit.setPhoneNumber(mPhoneNum);
    }

    public static void setLogPath(String path) {
        HWLog.i("hw", "NavigationGlobal: setLogPath (" + path + ")");
        LoggerInit.setPath(path);
    }

    /**
     * Returns an empty string instead of null when no number has been set.
     */
    public static String getPhoneNumber() {
        return mPhoneNum == null ? "" : mPhoneNum;
    }

    public static boolean iSGangAoTai() {
        return mIsGangAoTai;
    }

    public static void setGangAoTai(boolean isGangAoTai) {
        HWLog.i("hw", "NavigationGlobal: setGangAoTai (" + isGangAoTai + ")");
        mIsGangAoTai = isGangAoTai;
    }

    public static boolean iSGuideLineOpen() {
        return mIsGuideLineOpen;
    }

    public static void setGuideLineOpen(boolean isOpen) {
        HWLog.i("hw", "NavigationGlobal: setGuideLineOpen (" + isOpen + ")");
        mIsGuideLineOpen = isOpen;
    }

    public static void setOrderId(String orderId) {
        HWLog.i("hw", "NavigationGlobal: setOrderId (" + orderId + ")");
        NavigationGlobal.orderId = orderId;
    }

    public static String getOrderId() {
        return orderId;
    }

    @MethodLogIgnore
    public static void setDriverTicket(String ticket) {
        // Only "null" or a mask is logged, never the ticket itself.
        HWLog.i("hw", "NavigationGlobal: setDriverTicket (" + (ticket == null ? "null" : "***") + ")");
        driverTicket = ticket == null ? "" : ticket;
    }

    public static String getDriverTicket() {
        return driverTicket;
    }


    public static void addPointToLooperQueue(NavigationGpsDescriptor descriptor){
        // Adds one descriptor to the shared 20-slot queue without a null check.
        gpsLooperQueue.add(descriptor);
    }

    public static List<NavigationGpsDescriptor> getNowGpsLooperQueue() {
        // Logs each descriptor's toString joined by commas, with a trailing comma, then returns
        // the list from LoopQueue.getNowQueue unchanged.
        List<NavigationGpsDescriptor> descriptors = gpsLooperQueue.getNowQueue();
        StringBuilder builder = new StringBuilder();
        for (NavigationGpsDescriptor descriptor : descriptors) {
            builder.append(descriptor.toString());
            builder.append(",");
        }
        HWLog.i("navsdk","20 gps points navsdk cache : " + builder.toString());
        return descriptors;
    }

    public static void clearLooperQueue(){
        gpsLooperQueue.clear();
    }


    public static String getImei(){
        // Looks up again whenever the cache is empty or holds the "NULL" marker, so a failed
        // lookup is retried on the next call.
        if(TextUtils.isEmpty(imei) || "NULL".equals(imei)) {
            try {
                imei = NavigationWrapperUtil.obtainIMei(context);
                if(TextUtils.isEmpty(imei)) {
                    // An empty result or any exception stores "NULL", so this method always
                    // returns a non-empty string.
                    imei = "NULL";
                }
            } catch (Exception e) {
                imei = "NULL";
            }
        }

        return imei;
    }


    /**
     * Hashes imei + the last six digits of the current millis + a six-digit random number with
     * MD5.toMD5.
     */
    public static String gengerateSessionId() {
        final String preId = getImei();
        // Capacity covers the imei plus six time digits and six random digits.
        StringBuilder sb = new StringBuilder(preId.length() + 12);
        sb.append(preId);
        String timeTail = Long.toString(System.currentTimeMillis());
        // E.g. millis 1700000123456 contribute "123456".
        sb.append(timeTail.substring(timeTail.length() - 6, timeTail.length()));
        // Math.random() is in [0,1), so 9x+1 lies in [1,10) and the product truncates to
        // 100000..999999.
        sb.append((int) (100000 * (Math.random() * 9 + 1)));
        final String conTent = sb.toString();
        return MD5.toMD5(conTent);
    }

    public static String appendCommonParam(String url) {
        // An empty url returns null instead of a url with parameters.
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("caller_id", "android.sdk")
                .appendQueryParameter("span_id", gengerateSessionId())
                .appendQueryParameter("log_id", gengerateSessionId() + gengerateSessionId())
                .build().toString();
    }


    /**
     * Uses the same digest and hex encoding as GlobalOmega.setFirstTraceId, but stores into
     * traceId for getTraceId.
     */
    public static void setTraceId() {
        HWLog.i("hw", "NavigationGlobal: setTraceId ()");
        String imei = getImei();
        String sysTime = String.valueOf(System.currentTimeMillis());
        int random = Math.abs(new Random().nextInt());
        // Math.abs(Integer.MIN_VALUE) stays negative, fall back to 1
        String content = imei + sysTime + (random < 0 ? 1 : random);

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = md.digest(content.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                int a = buf[i];
                if (a < 0) {
                    a += 256;
                }
                if (a < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }

            traceId = sb.toString().toUpperCase();

        } catch (Exception e) {
            // On failure traceId keeps its previous value.
            CrashTryCatcher.logCrash(e);
        }


    }

    /**
     * Same digest and hex encoding as setTraceId; if hashing fails, sessionId keeps its previous
     * value.
     */
    public static void setSessionId() {
        HWLog.i("hw", "NavigationGlobal: setSessionId ()");
        String imei = getImei();
        String sysTime = String.valueOf(System.currentTimeMillis());
        int random = new Random().nextInt();
        String content = imei + sysTime + Math.abs(random);

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = md.digest(content.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                int a = buf[i];
                if (a < 0) {
                    a += 256;
                }
                if (a < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }

            sessionId = sb.toString().toUpperCase();

        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getRouteEventId() {
        return routeEventId;
    }

    /**
     * Plain int with no range check; setNavigationStatus stores any value it gets.
     */
    private static int navigationStatus = 0;


    public static int getNavigationStatus() {
        return navigationStatus;
    }

    public static void setNavigationStatus(int statue) {
        HWLog.i("hw", "NavigationGlobal: setNavigationStatus (" + statue + ")");
        navigationStatus = statue;
    }

    public static boolean isShowLaneHovGray() {
        return mShowLaneHovGray;
    }

    public static void setShowLaneHovGray(boolean isShowLaneHovGray) {
        HWLog.i("hw", "NavigationGlobal: setShowLaneHovGray (" + isShowLaneHovGray + ")");
        mShowLaneHovGray = isShowLaneHovGray;
    }

}
