/*
 * Declares one web-view contract so callers can load pages, manage navigation, attach clients and
 * listeners, and tear down a view without knowing which engine backs it. Client setters and the
 * settings getter come in pairs, one for android.webkit types and one for com.tencent.smtt.sdk
 * types, and an implementation may ignore the pair it does not wrap. Long-press and download
 * events reach callers through the two nested listener interfaces.
 */
package com.didi.comlab.dim.common.webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

interface IDIMAgentWebView {

    companion object {
        /**
         * 1024 * 1024 * 8 = 8,388,608 bytes; the native view passes it to setAppCacheMaxSize.
         */
        const val MAX_WEB_CACHE_SIZE = 1024L * 1024L * 8
    }

    fun getAgentWebView(): View

    fun removeJavascriptInterfaceAgent(name: String)

    fun addJavascriptInterfaceAgent(`object`: Any, name: String)

    /**
     * The optional map is passed on as extra HTTP request headers for the load.
     */
    fun loadAgentUrl(url: String, map: Map<String, String>? = null)

    fun loadAgentData(data: String, mimeType: String, encodeing: String)

    fun loadAgentDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?)

    fun clearHistoryAgent()

    fun canGoBackAgent(): Boolean

    fun goBackAgent()

    /**
     * Typed Any? so each engine can return its own hit-test object; the native view returns its
     * WebView.HitTestResult.
     */
    fun getAgentHitTestResult(): Any?

    fun getAgentHeight(): Int

    fun getAgentContentHeight(): Int

    fun getAgentScale(): Float

    fun setAgentWebChromeClient(client: WebChromeClient)

    fun setAgentWebViewClient(client: WebViewClient)

    fun setAgentWebChromeClient(client: com.tencent.smtt.sdk.WebChromeClient)

    fun setAgentWebViewClient(client: com.tencent.smtt.sdk.WebViewClient)

    fun setAgentDownloadListener(listener: OnAgentDownloadListener)

    fun setOnWebViewLongClick(listener: OnWebViewLongClick)

    fun reloadAgent()

    fun stopLoadingAgent()

    fun agentDestroy()

    fun getAgentUrl(): String

    fun getAgentTitle(): String

    fun getNativeWebSetting(): WebSettings?

    fun getX5WebSetting(): com.tencent.smtt.sdk.WebSettings?

    fun configDefaultSetting()

    /**
     * 设置X5的Inspect功能，以监听H5页面输出的log
     */
    fun setWebChromeDebuggingenabled()

    interface OnAgentDownloadListener {
        // The native view forwards the platform download callback's arguments unchanged, wrapping
        // the length as Long?.
        fun onDwnloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long?)
    }

    interface OnWebViewLongClick {

        /**
         * In the native view, this gets every non-image hit type along with the whole
         * HitTestResult as extra; returning true consumes the long press.
         */
        fun onClick(type: Int, extra: Any): Boolean

        /**
         * The native view calls this only for image hit types whose extra URL is non-empty.
         */
        fun onClickWebImage(url: String?): Boolean

    }
}
