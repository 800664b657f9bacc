/*
 * Lets page scripts in a WebView call native bridge methods and get their results back
 * asynchronously. Construction enables JavaScript, adds this object as a JavaScript interface
 * named IMExpand and sets a custom WebViewClient. A page calls postMessage with a JSON string
 * holding callId, function and params. The function is looked up in BridgeMethodManager and
 * invoked with the host activity. The result is serialized with Gson and passed to the page's
 * onIMExpandResponsed function. loadUrl stores the ability context before it loads the page.
 */
package com.didi.comlab.horcrux.openability.bridge

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.didi.comlab.horcrux.openability.bridge.webview.AbilityWebViewClient
import com.didi.comlab.horcrux.openability.enums.AbilityType
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import androidx.appcompat.app.AppCompatActivity

/**
 * webview 与 web 交互接口注入类
 */
@SuppressLint("JavascriptInterface")
class IMExpand(val webActivity: AppCompatActivity, val webView: WebView) {

    companion object {
        val TAG = "IMExpand"

        /**注入 WebView 名称*/
        val INTERFACE_NAME = "IMExpand"
        /**
         * Filled with the function name, then the JSON argument, giving a script such as
         * javascript:onIMExpandResponsed({...}).
         */
        val JS_SCRIPT_FORMAT = "javascript:%s(%s)"
        val JS_RESPONSE_FUNCTION = "onIMExpandResponsed"
        val JS_CALL_NATIVE_FUNCTION_KEY = "function"
        val JS_CALL_BATIVE_CALLID_KEY = "callId"
        val JS_CALL_BATIVE_CALLID_PARAMTER = "params"
        val FUNCTION_REASON_SUCCESS = "success"
        val FUNCTION_REASON_NOT_EXIST = "function not exist"

        //默认支持的 Function 接口名称
        val DEFAULT_METHOD_CLOSE = "im_close"
    }

    private var channelId: String? = null
    private var messageId: String? = null
    private var multiMessageIds: List<String>? = null
    private var abilityType = AbilityType.TYPE_UNKNOW

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true//支持通过JS打开新窗口
        webView.addJavascriptInterface(this, INTERFACE_NAME)
        webView.webViewClient = AbilityWebViewClient()
    }

    val gson = Gson()

    /**
     * H5 调用入口：解析 callId、function 和 params，并分发到对应的桥接方法
     * */
    @JavascriptInterface
    fun postMessage(value: String) {
        val jsCallObj = JSONObject(value)
        var callId = ""
        var functionName: String? = null
        // The keys are read in order, so if params is missing, the callId and functionName already
        // read are kept. If function is missing, functionName stays null and the call is dropped
        // below without a response.
        val jsonObject = try {
            callId = jsCallObj.getString(JS_CALL_BATIVE_CALLID_KEY)
            functionName = jsCallObj.getString(JS_CALL_NATIVE_FUNCTION_KEY)
            jsCallObj.getJSONObject(JS_CALL_BATIVE_CALLID_PARAMTER)
        } catch (e: JSONException) {
            Log.i(TAG, "e: $e")
            //解析失败时使用空的 params
            JSONObject()
        }

        if (functionName.isNullOrBlank()) {
            Log.e(TAG, "error functionName is $functionName !")
            return
        }

        // A registered method answers through its callback with its own code and the success
        // reason, and null data becomes an empty object. An unknown name gets code 1 and the
        // not-exist reason, with the same callId so the page can match the reply.
        BridgeMethodManager.getMethod(functionName)?.invoke(
            activity = webActivity,
            params = jsonObject,
            callback = { code, data ->
                sendResponse2Js(
                    IMExpandResponse(
                        code = code.code,
                        reason = FUNCTION_REASON_SUCCESS,
                        callId = callId,
                        function = functionName,
                        data = data ?: Any()
                    )
                )
            }
        ) ?: sendResponse2Js(
            IMExpandResponse(
                code = 1,
                reason = FUNCTION_REASON_NOT_EXIST,
                callId = callId,
                function = functionName
            )
        )
    }

    /**
     * 将调用结果回传给前端
     */
    fun sendResponse2Js(response: IMExpandResponse) {
        // JavaScript interface calls arrive off the UI thread, and callbacks may fire on any
        // thread, so posting moves script evaluation onto the WebView's thread.
        webView.post {
            val jsScript = String.format(JS_SCRIPT_FORMAT, JS_RESPONSE_FUNCTION, gson.toJson(response))
            Log.i(TAG, "sendResponse2Js() jsScript = $jsScript")
            webView.evaluateJavascript(jsScript) { s: String -> }
        }
    }

    fun loadUrl(type: AbilityType, channelId: String?, messageId: String?, multiMessageIds: List<String>?, url: String) {
        this.abilityType = type
        this.channelId = channelId
        this.messageId = messageId
        this.multiMessageIds = multiMessageIds

        webView.loadUrl(url)
    }
}
