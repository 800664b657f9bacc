package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking for the page container: each event carries the container version and the page's
 * module id, module version and URL.
 */
public class OmegaTH {
    private final Map<String, Object> mTags = new HashMap<>();

    public OmegaTH(String containerVersion, String moduleId, String moduleVersion, String pageUrl) {
        mTags.put("th_version", containerVersion);
        mTags.put("th_module_id", moduleId);
        mTags.put("th_module_version", moduleVersion);
        mTags.put("th_page_url", pageUrl);
    }

    public void trackEvent(String eventId, Map<String, ?> attrs) {
        Map<String, Object> all = new HashMap<>(mTags);
        if (attrs != null) {
            all.putAll(attrs);
        }
        OmegaSDK.trackEvent(eventId, all);
    }

    /** An error of a page's business: what, whose, its code and text. */
    public void trackError(String event, String business, String errorCode, String errorMsg, Map<String, ?> attrs) {
        Map<String, Object> all = new HashMap<>();
        if (attrs != null) {
            all.putAll(attrs);
        }
        all.put("business", business);
        all.put("errorCode", errorCode);
        all.put("errorMsg", errorMsg);
        trackEvent(event, all);
    }

    /** One step of the engine's start (stage and result in the params). */
    public static void trackEngineInit(String containerVersion, Map<String, ?> params) {
        Map<String, Object> all = new HashMap<>();
        all.put("th_version", containerVersion);
        if (params != null) {
            all.putAll(params);
        }
        OmegaSDK.trackEvent("OMGTHEngineInit", all);
    }
}
