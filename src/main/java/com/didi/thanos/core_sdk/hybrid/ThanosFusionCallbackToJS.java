/*
 * Wraps a CallbackFunction so results from a bridge target are forwarded unchanged to it, and
 * results are dropped when the wrapped callback is null. The bridge, trace id and runtime info are
 * stored but not read by onCallBack.
 */
package com.didi.thanos.core_sdk.hybrid;

import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

public class ThanosFusionCallbackToJS implements CallbackFunction {

    private CallbackFunction callbackFunction;
    private WebViewJavascriptBridge bridge;
    private String traceId;
    private FusionRuntimeInfo fusionRuntimeInfo;

    public ThanosFusionCallbackToJS(WebViewJavascriptBridge bridge, CallbackFunction callbackFunction, String trace) {
        this.callbackFunction = callbackFunction;
        this.bridge = bridge;
        this.traceId = trace;
        this.fusionRuntimeInfo = bridge.getFusionRuntimeInfo();
    }

    @Override
    public void onCallBack(Object ... res) {
        if (callbackFunction != null){
            callbackFunction.onCallBack(res);
        }
    }
}
