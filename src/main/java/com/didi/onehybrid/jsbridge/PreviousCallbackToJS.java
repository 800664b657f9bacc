package com.didi.onehybrid.jsbridge;

import org.json.JSONObject;

/**
 * Answers a call of the previous page protocol, whose callbacks are named functions of the call:
 * runs FusionCallback(callId, {name: [args…]}) in the page.
 */
public class PreviousCallbackToJS implements CallbackFunction {
    private final WebViewJavascriptBridge bridge;
    private final String callId;
    private final String callbackName;
    private final String traceId;

    public PreviousCallbackToJS(WebViewJavascriptBridge bridge, String callId, String callbackName, String traceId) {
        this.bridge = bridge;
        this.callId = callId;
        this.callbackName = callbackName;
        this.traceId = traceId;
    }

    @Override
    public void onCallBack(Object... args) {
        JSONObject named = new JSONObject();
        try {
            named.put(callbackName, AncientCallbackToJS.toArray(args));
        } catch (org.json.JSONException e) {
            return;
        }
        bridge.executeCallJS("window." + WebViewJavascriptBridge.JS_CALLBACK + " && window."
                + WebViewJavascriptBridge.JS_CALLBACK + "(" + JSONObject.quote(String.valueOf(callId)) + ","
                + named + ")");
    }
}
