/*
 * Reports push lifecycle events to OmegaSDK.trackEvent: callers fill a TrackInfo, and trackArrive,
 * trackShow or trackClick send its attributes under the matching event name. getPID and
 * getMapFromJson are helpers for pulling an id or a flat attribute map out of a JSON push body.
 */
package com.didi.sdk.messagecenter.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The analytics of pushes: arrived, shown, clicked (Omega events with the message's fields). */
public final class TrackUtil {
    static final String EVENT_ARRIVE = "push_message_arrive";
    static final String EVENT_SHOW = "push_message_show";
    static final String EVENT_CLICK = "push_message_click";

    private TrackUtil() {
    }

    /** The message id ("p_id", else "msg_id") of a JSON push; null when it has none. */
    public static String getPID(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            String pid = json.optString("p_id", null);
            // An empty or absent p_id falls back to msg_id, e.g. {"p_id":"","msg_id":"7"} gives
            // "7"; with neither key the result is null.
            return TextUtils.isEmpty(pid) ? json.optString("msg_id", null) : pid;
        } catch (Exception e) {
            return null;
        }
    }

    /** The object's fields, one level deep, as text. */
    public static Map<String, Object> getMapFromJson(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values become strings through String.valueOf, so a nested object or array is kept as
            // its JSON text and a JSON null as "null".
            map.put(key, String.valueOf(json.opt(key)));
        }
        return map;
    }

    public static void trackArrive(TrackInfo info) {
        OmegaSDK.trackEvent(EVENT_ARRIVE, info.toAttrs());
    }

    public static void trackShow(TrackInfo info) {
        OmegaSDK.trackEvent(EVENT_SHOW, info.toAttrs());
    }

    public static void trackClick(TrackInfo info) {
        OmegaSDK.trackEvent(EVENT_CLICK, info.toAttrs());
    }

    /** What is told of a message. */
    public static class TrackInfo {
        public String msgId;
        public String content;
        public Integer businessId;
        public String source;
        public String appType;
        public int remindType;

        /**
         * Every key is always present; unset String fields and businessId go in as null values,
         * and remindType defaults to 0.
         */
        Map<String, Object> toAttrs() {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("msg_id", msgId);
            attrs.put("content", content);
            attrs.put("business_id", businessId);
            attrs.put("source", source);
            attrs.put("app_type", appType);
            attrs.put("remind_type", remindType);
            return attrs;
        }
    }
}
