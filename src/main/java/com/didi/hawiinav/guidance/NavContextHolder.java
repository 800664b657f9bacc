/*
 * Checks a NavEnvironment and keeps it with the application context. It then gives the engine its
 * app id, HTTP client, callback, car config and a location producer. init must get past the HTTP
 * client check before the getters are used, because they read the stored environment directly.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavConfig;

public class NavContextHolder {

    private String appId;
    private NavEnvironment navEnvironment;

    private Context mContext;

    public boolean init(NavEnvironment navEnvironment, Context context) {
        // The application context is taken first, so it is kept even when the checks below fail; a
        // null context throws here.
        this.mContext = context.getApplicationContext();
        if (navEnvironment == null) {
            return false;
        }
        this.appId = navEnvironment.getAppId();
        if (StringUtil.isEmpty(appId)) {
            return false;
        }
        if (navEnvironment.getHttpClient() == null) {
            return false;
        }
        // Stored before the last check, so the environment is kept even when params or callback is
        // null and init returns false.
        this.navEnvironment = navEnvironment;
        return navEnvironment.getParams() != null && navEnvironment.getCallback() != null;
    }

    public String getAppId() {
        return appId;
    }

    public NetworkClient getHttpClient() {
        return navEnvironment.getHttpClient();
    }

    public NavEngineListener getCallback() {
        return navEnvironment.getCallback();
    }

    public boolean isOfflineMode() {
        return navEnvironment.isOfflineMode();
    }

    public boolean isNetAvailable() {
        return navEnvironment.isNetAvailable();
    }

    /**
     * Builds a new LocationProducer from the engine type and params on every call, with the last
     * argument fixed to false.
     */
    public LocationProducer createConfig() {
        return new LocationProducer(navEnvironment.getEngineType(), navEnvironment.getParams(), false);
    }

    public CarNavConfig getCarEngine() {
        return navEnvironment.getCarEngine();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Maps point types 1 to 4 to Chinese labels for destination, weak GPS signal, pickup point and
     * drop-off point. Any other value gives null.
     */
    public static String getPointTypeName(int pointType) {
        switch (pointType) {
            case 1:
                return "目的地";
            case 2:
                return "GPS信号弱";
            case 3:
                return "上车点";
            case 4:
                return "下车点";
        }
        return null;
    }

}
