/*
 * Receives JSON call messages from page JavaScript, runs the named native method and writes each
 * reply back into the page as a script. postMessage reads callId, function and optional params,
 * looks the function up in IMExpandBridgeMethodManager, and gives the method a callback that wraps
 * its result in an IMExpandResponse. Unknown names and parse failures get error replies instead.
 * All replies, including the separate init reply, become scripts through WebGsonUtil and run
 * through runScript.
 */
package com.didi.comlab.horcrux.openability.bridge.expand

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.bean.AbilityInitInfo
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.util.WebGsonUtil
import com.didi.comlab.horcrux.openability.util.WebLogger
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
* IMExpand JsBridge
*/
@SuppressLint("JavascriptInterface")
class IMExpandBridgeInterface(activity: Activity, webView: WebView) {
    /**
     * Keys of the incoming JSON object; JS_CALL_BATIVE_CALLID_PARAMTER names the optional params
     * object, not the call id.
     */
    companion object {
        const val NAME = "IMExpand"
        const val JS_CALL_NATIVE_FUNCTION_KEY = "function"
        const val JS_CALL_BATIVE_CALLID_PARAMTER = "params"
        const val JS_CALL_BATIVE_CALLID_KEY = "callId"
    }

    /**
     * Held weakly, so a missing page or screen is checked for null on each use rather than kept
     * alive here.
     */
    private val mWebWeakRef: WeakReference<WebView> = WeakReference(webView)
    private val mAtyWeakRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * jbridge call method
     *
     * @param value parameters info
     * @see         params    format
     *  {
     *   callId:"xx",   // call back id
     *   function:"xx"  // call native method name
     *   params:"xx"    // call native method parameter
     *  }
     */
    @JavascriptInterface
    fun postMessage(value: String) {
        WebLogger.i("postMessage() value =  " + value)
        val activity = mAtyWeakRef.get()
        // Without a live activity the call ends with no reply to JS, because methods are invoked
        // with it.
        if (activity == null) {
            WebLogger.w("can not get activity cause activity had been destroy!")
            return
        }
        val jsCallObj = JSONObject(value)
        // Defaults let the catch block report what was read so far; e.g. if "function" is missing,
        // getString throws after callId is set, so the error reply has that callId and an empty
        // function.
        var callId = ""
        var functionName = ""
        var params = JSONObject()
        try {
            callId = jsCallObj.getString(JS_CALL_BATIVE_CALLID_KEY)
            functionName = jsCallObj.getString(JS_CALL_NATIVE_FUNCTION_KEY)
            // If params is present but not an object, getJSONObject throws and the reply is
            // FAILED_JSONEXCEPTION.
            if (jsCallObj.has(JS_CALL_BATIVE_CALLID_PARAMTER)) {
                params = jsCallObj.getJSONObject(JS_CALL_BATIVE_CALLID_PARAMTER)
            }
            // A blank name is only logged; no reply is sent.
            if (functionName.isBlank()) {
                WebLogger.e("im expand error functionName is:$functionName !")
                return
            }
            val method = IMExpandBridgeMethodManager.getMethod(functionName)
            if (method != null) {
                // A null data from the method becomes a plain Any(), so the response always has a
                // data value.
                method.invoke(activity, params) { code, data ->
                    val bridgeResponseData = data ?: Any()
                    val bridgeResponse = IMExpandResponse(code = code.code, reason = code.reason, callId = callId, function = functionName, data = bridgeResponseData)
                    sendResponse2Js(bridgeResponse)
                }
            } else {
                sendResponse2Js(IMExpandResponse(code = AbilityErrorCode.FAILED_METHOD_NOT_EXIST.code, reason = AbilityErrorCode.FAILED_METHOD_NOT_EXIST.reason, callId = callId, function = functionName))
                // JavascriptInterface calls arrive on a WebView background thread, so the toast is
                // moved to the UI thread.
                activity.runOnUiThread {
                    DIMCommonToast.showIconTextToast(activity, activity.getString(R.string.ability_method_not_exist), DIMCommonToast.ShowType.WARNING)
                }
            }
        } catch (t: Throwable) {
            // Anything thrown while parsing, or thrown by invoke itself, gets the same
            // FAILED_JSONEXCEPTION reply.
            WebLogger.e("post im expand message failed:" + t.message)
            sendResponse2Js(IMExpandResponse(code = AbilityErrorCode.FAILED_JSONEXCEPTION.code, reason = AbilityErrorCode.FAILED_JSONEXCEPTION.reason, callId = callId, function = functionName, data = Any()))
        }

    }

    /**
     * Expand init response
     */
    fun sendIMExpandInitResponse2Js(info: AbilityInitInfo?) {
        if (info != null) {
            val initData = IMInitResponse(code = AbilityErrorCode.SUCCESS.code, reason = AbilityErrorCode.SUCCESS.reason, data = info)
            sendInitResponse(initData)
        } else {
            sendInitResponse(IMInitResponse(code = AbilityErrorCode.FAILED.code, reason = AbilityErrorCode.FAILED.reason, data = null))
        }
    }

    private fun sendInitResponse(response: IMInitResponse) {
        // The formatter gets true here, where call replies pass false.
        val jsScript = WebGsonUtil.formatJsScript(response, true)
        runScript(jsScript)
    }

    private fun sendResponse2Js(response: IMExpandResponse) {
        val jsScript = WebGsonUtil.formatJsScript(response, false)
        runScript(jsScript)
    }

    private fun runScript(script: String) {
        val webView: WebView? = mWebWeakRef.get()
        // evaluateJavascript must run on the WebView's UI thread. If the WebView was collected,
        // the reply is lost, and the script result is ignored.
        webView?.post {
            WebLogger.i("sendResponse2Js() jsScript = $script")
            webView.evaluateJavascript(script) {

            }
        }
    }

}
