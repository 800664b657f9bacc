/*
 * Answers a page's call through the bridge: a module's arguments become a JSON array, with maps as
 * JSON objects, and the page's FusionCallback runs with the quoted callback id and that array.
 */
package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Answers a page's call: runs FusionCallback(callbackId, [args…]) in the page. */
public class CallbackToJS implements CallbackFunction {

    private final WebViewJavascriptBridge bridge;

    private final Object callbackId;

    public CallbackToJS(WebViewJavascriptBridge bridge, Object callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg instanceof Map ? new JSONObject((Map<?, ?>) arg) : arg);
            }
        }
        // The id is always quoted as a string, so id 7 with "ok" runs FusionCallback("7",["ok"]).
        bridge.executeCallJS("window." + WebViewJavascriptBridge.JS_CALLBACK + " && window."
                + WebViewJavascriptBridge.JS_CALLBACK + "(" + JSONObject.quote(String.valueOf(callbackId))
                + "," + array + ")");
    }
}
