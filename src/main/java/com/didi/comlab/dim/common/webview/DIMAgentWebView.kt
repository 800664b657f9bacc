/*
 * A FrameLayout that hosts a single inner web view, chosen at runtime as either the X5 kind or the
 * platform kind and created by DIMWebViewManager. Apart from getAgentWebView, every
 * IDIMAgentWebView call is forwarded to that inner view. Callers construct the layout and then
 * must call initWebView before using any forwarding member, because each of them reads the
 * lateinit delegate.
 */
package com.didi.comlab.dim.common.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.tencent.smtt.sdk.WebSettings

/**
 * A null defStyle is passed to FrameLayout as 0.
 */
open class DIMAgentWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int? = 0) : FrameLayout(context, attrs, defStyle ?: 0), IDIMAgentWebView {

    var isX5Kernel = false
        private set
    /**
     * Set only by initWebView; any forwarding member called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAgentWebView: IDIMAgentWebView

    init {
        // This applies to the container only; it does not change the over-scroll setting of the
        // inner web view added later.
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Defaults to the platform web view. The flag is stored before the view is created, so
     * isX5Kernel reports the kind that was chosen.
     */
    fun initWebView(isX5Kernel: Boolean = false) {
        this.isX5Kernel = isX5Kernel
        mAgentWebView = if (isX5Kernel) {
            DIMWebViewManager.createX5AgentWebView(context).also {
                addWebView(it.getAgentWebView())
            }
        } else {
            DIMWebViewManager.createNativeAgentWebView(context).also {
                addWebView(it.getAgentWebView())
            }
        }
    }

    private fun addWebView(view: View) {
        // The inner view fills this layout in both width and height.
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun removeJavascriptInterfaceAgent(interfaceName: String) =
        mAgentWebView.removeJavascriptInterfaceAgent(interfaceName)

    override fun addJavascriptInterfaceAgent(`object`: Any, name: String) =
        mAgentWebView.addJavascriptInterfaceAgent(`object`, name)

    override fun setWebChromeDebuggingenabled() = mAgentWebView.setWebChromeDebuggingenabled()

    /**
     * Returns this wrapper rather than the inner view, so code that embeds the result adds the
     * FrameLayout with the inner view inside it.
     */
    override fun getAgentWebView(): View = this

    override fun configDefaultSetting() = mAgentWebView.configDefaultSetting()

    override fun loadAgentUrl(url: String, additionalHttpHeaders: Map<String, String>?) =
        mAgentWebView.loadAgentUrl(url, additionalHttpHeaders)

    override fun loadAgentData(data: String, mimeType: String, encoding: String) =
        mAgentWebView.loadAgentData(data, mimeType, encoding)

    override fun loadAgentDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) =
        mAgentWebView.loadAgentDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)

    override fun reloadAgent() = mAgentWebView.reloadAgent()

    override fun stopLoadingAgent() = mAgentWebView.stopLoadingAgent()

    override fun agentDestroy() = mAgentWebView.agentDestroy()

    override fun clearHistoryAgent() = mAgentWebView.clearHistoryAgent()

    override fun canGoBackAgent(): Boolean = mAgentWebView.canGoBackAgent()

    override fun goBackAgent() = mAgentWebView.goBackAgent()

    override fun getAgentHitTestResult(): Any? = mAgentWebView.getAgentHitTestResult()

    /**
     * These read the inner view's values, not this container's own measured height.
     */
    override fun getAgentHeight(): Int = mAgentWebView.getAgentHeight()

    override fun getAgentContentHeight(): Int = mAgentWebView.getAgentContentHeight()

    override fun getAgentScale(): Float = mAgentWebView.getAgentScale()

    override fun getAgentUrl(): String = mAgentWebView.getAgentUrl()

    override fun getAgentTitle(): String = mAgentWebView.getAgentTitle()

    /**
     * Both settings getters are nullable and pass the inner view's result through unchanged.
     */
    override fun getX5WebSetting(): WebSettings? = mAgentWebView.getX5WebSetting()

    override fun getNativeWebSetting(): android.webkit.WebSettings? =
        mAgentWebView.getNativeWebSetting()

    override fun setAgentWebChromeClient(client: WebChromeClient) =
        mAgentWebView.setAgentWebChromeClient(client)

    /**
     * The platform and X5 variants of the chrome and view clients are both forwarded as given,
     * whichever kind initWebView chose.
     */
    override fun setAgentWebChromeClient(client: com.tencent.smtt.sdk.WebChromeClient) =
        mAgentWebView.setAgentWebChromeClient(client)

    override fun setAgentWebViewClient(client: WebViewClient) =
        mAgentWebView.setAgentWebViewClient(client)

    override fun setAgentWebViewClient(client: com.tencent.smtt.sdk.WebViewClient) =
        mAgentWebView.setAgentWebViewClient(client)

    override fun setAgentDownloadListener(agentListener: IDIMAgentWebView.OnAgentDownloadListener) =
        mAgentWebView.setAgentDownloadListener(agentListener)

    override fun setOnWebViewLongClick(webViewLongClick: IDIMAgentWebView.OnWebViewLongClick) =
        mAgentWebView.setOnWebViewLongClick(webViewLongClick)
}
