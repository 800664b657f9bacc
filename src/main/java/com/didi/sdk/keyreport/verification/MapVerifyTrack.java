/*
 * Builds tracking events for the map verification dialog and sends each through
 * OmegaSDK.trackEvent. There are three entry points: one when the dialog appears, one just before
 * the result request is sent, and one when the request returns. Each returns without logging when
 * the param is null, fills a new map from the param and stamps it with CommonUtil.getCurrentTime.
 */
package com.didi.sdk.keyreport.verification;

import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class MapVerifyTrack {
    /** 地址核实弹窗展示track */
    public static void trackMapVerificationShow(VerificationEventParam eventParam) {
        if (eventParam == null) {
            return ;
        }
        Map<String, Object> trackData = new HashMap<String, Object>();
        // The param's mid goes out here under the key "mission_id", but under "mid" in the begin
        // event.
        trackData.put("route_id", eventParam.route_id);
        trackData.put("mission_id", eventParam.mid);
        trackData.put("time", CommonUtil.getCurrentTime());
        trackData.put("userLocLat", eventParam.userLocLat);
        trackData.put("userLocLng", eventParam.userLocLng);
        trackData.put("order_id", eventParam.order_id);
        trackData.put("type", eventParam.mType);
        trackData.put("user_id", eventParam.userId);
        logTrack("map_verification_show", trackData);
    }

    /** 地址核实结果request发送前track */
    public static void trackMapVerificationRequestBegin(VerificationEventParam eventParam) {
        if (eventParam == null) {
            return ;
        }
        Map<String, Object> trackData = new HashMap<String, Object>();
        trackData.put("phone", eventParam.phone);
        trackData.put("time", CommonUtil.getCurrentTime());
        trackData.put("mid", eventParam.mid);
        // The dialog's result code: a buttonValue, 4, 5 or 6.
        trackData.put("verifyResult", eventParam.result);
        logTrack("map_verfy_begin", trackData);
    }

    /** 任务submite rpc返回结果的时候收集的数据 */
    public static void trackMapVerificationRequestEndResult(VerificationEventParam eventParam, VerificationEventResult result, int eventResult) {
        if (eventParam == null) {
            return ;
        }
        Map<String, Object> trackData = new HashMap<String, Object>();
        trackData.put("phone", eventParam.phone);
        trackData.put("time", CommonUtil.getCurrentTime());
        // 1 on request success or 2 on failure, as passed by the dialog's callback.
        trackData.put("result", eventResult);
        trackData.put("verifyResult", eventParam.result);
        // On failure the caller passes null, so the error message and toast keys are left out of
        // the map.
        if (result != null) {
            trackData.put("missionErrormsg", result.missionErrormsg);
            trackData.put("toastString", result.toastString);
        }
        logTrack("map_verify_end_result", trackData);
    }

    /**
     * The single point where all three events reach OmegaSDK.
     */
    private static void logTrack(String eventId, Map<String, Object> trackData) {
        OmegaSDK.trackEvent(eventId, trackData);
    }
}
