/*
 * Sends analytics events through OmegaSDK.trackEvent. Each method builds a new map from its
 * arguments and pairs it with its own fixed event name. Depending on the method, the keys are
 * "tool", "state", "activityid" and "part". Argument values go into the map as given, including
 * null.
 */
package com.didichuxing.rainbow.dim.adapter.d;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class TribeTracker {

    /**
     * Records which tool card was tapped, under the key "tool".
     */
    public static void trackDriverToolCard(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("tool", type);
        OmegaSDK.trackEvent("wyc_dritribe_drivertool_card_ck", map);
    }

    /**
     * state and activityid are sent together here, the same way as in the close events below.
     */
    public static void trackGroupChatSwitch(String state, String activityid) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("activityid", activityid);
        OmegaSDK.trackEvent("wyc_dritribe_groupchat_sw", map);
    }

    public static void trackGroupSign(String activityid) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityid", activityid);
        OmegaSDK.trackEvent("wyc_dritribe_groupsign_ck", map);
    }

    public static void trackGroupDetail(String activityid) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityid", activityid);
        OmegaSDK.trackEvent("wyc_dritribe_groupdetail_ck", map);
    }

    public static void trackGroupClose(String state, String activityid) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("activityid", activityid);
        OmegaSDK.trackEvent("wyc_dritribe_groupclose_ck", map);
    }

    public static void trackCloseSure(String state, String activityid) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("activityid", activityid);
        OmegaSDK.trackEvent("wyc_dritribe_closesure_sw", map);
    }

    /**
     * The only method that adds "part", next to state and activityid.
     */
    public static void trackCloseSureClick(String state, String activityid, String part) {
        Map<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("activityid", activityid);
        map.put("part", part);
        OmegaSDK.trackEvent("wyc_dritribe_closesure_ck", map);
    }

}
