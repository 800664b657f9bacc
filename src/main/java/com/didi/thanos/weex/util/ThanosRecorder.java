/*
 * Reports page load times through OmegaSDK under a single event name, keyed by the page URL with
 * its query string removed. Both report methods skip a null or empty URL, and the JS-bridge
 * variant leaves out the state field.
 */
package com.didi.thanos.weex.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public final class ThanosRecorder {

    private static final String OMEGA_KEY_STATE = "state";
    private static final String OMEGA_KEY_PAGE_URL = "page_url";
    private static final String OMEGA_KEY_TOTAL_TIME = "total_time";

    private ThanosRecorder() {

    }

    /**
     * Cuts at the first '?': a/b?x=1 gives a/b, and a URL with no '?' is returned unchanged. url
     * must be non-null, which both callers check first.
     */
    private static String getPrimaryUrl(String url) {
        if(url.contains("?")) {
            int index = url.indexOf("?");
            return url.substring(0, index);
        }

        return url;
    }

    public static void reportLoadTime(String url, String totalTime, String state) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(OMEGA_KEY_PAGE_URL, getPrimaryUrl(url));
        params.put(OMEGA_KEY_TOTAL_TIME, totalTime);
        params.put(OMEGA_KEY_STATE, state);
        OmegaSDK.trackEvent("driver_page_load_time_from_thanos", params);
    }

    public static void reportLoadTimeFromJSBridge(String url, String totalTime) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(OMEGA_KEY_PAGE_URL, getPrimaryUrl(url));
        params.put(OMEGA_KEY_TOTAL_TIME, totalTime);
        OmegaSDK.trackEvent("driver_page_load_time_from_thanos", params);
    }

}
