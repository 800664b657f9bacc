/*
 * Answers a call of the numbered-callback page protocol: the module's arguments become a JSON
 * array, and the bridge runs FusionCallback in the page with the number and that array.
 */
package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers a call of the oldest page protocol, whose callbacks are numbered: runs
 * FusionCallback(id, [args…]) in the page with the number.
 */
public class AncientCallbackToJS implements CallbackFunction {
    private final WebViewJavascriptBridge bridge;
    private final Integer callbackId;
    private final String traceId;

    public AncientCallbackToJS(WebViewJavascriptBridge bridge, Integer callbackId, String traceId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.traceId = traceId;
    }

    @Override
    public void onCallBack(Object... args) {
        // The id goes in unquoted, so id 7 with "ok" runs FusionCallback(7,["ok"]), and the &&
        // guard skips pages that lack the function.
        bridge.executeCallJS("window." + WebViewJavascriptBridge.JS_CALLBACK + " && window."
                + WebViewJavascriptBridge.JS_CALLBACK + "(" + callbackId + "," + toArray(args) + ")");
    }

    /**
     * Maps become JSON objects and other values go in as they are; a null args array gives an
     * empty array.
     */
    static JSONArray toArray(Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg instanceof Map ? new JSONObject((Map<?, ?>) arg) : arg);
            }
        }
        return array;
    }
}
