/*
 * Adapts the Tencent X5 WebView to IDIMAgentWebView, so callers drive it through the Agent
 * methods, most of which forward straight to the matching WebView call. Construction makes the
 * view its own long-click listener, hides the vertical scroll bar, disables overscroll, applies
 * default settings and turns on first- and third-party cookies. Long presses go to the listener
 * set through setOnWebViewLongClick. The android.webkit variants of the interface do nothing or
 * return null, so only the X5 settings and clients take effect. After agentDestroy has run, the
 * view cannot be used again.
 */
package com.didi.comlab.dim.common.webview.x5

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.dim.common.webview.IDIMAgentWebView
import com.didi.comlab.dim.common.webview.util.NetworkUtil
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class DIMX5AgentWebView : WebView, View.OnLongClickListener, IDIMAgentWebView {

    /**
     * Long-press callback. While it is null, onLongClick reports every press as unhandled.
     */
    private var mLongClick: IDIMAgentWebView.OnWebViewLongClick? = null

    /**
     * Delegates to the two-argument constructor with no attributes, so both paths get the same
     * setup.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnLongClickListener(this)
        view.isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        //默认设置
        configDefaultSetting()

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie control is only available from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true)
        }
        // Writes the cookie store out to persistent storage.
        cookieManager.flush()
    }

    override fun removeJavascriptInterfaceAgent(name: String) {
        removeJavascriptInterface(name)
    }

    override fun addJavascriptInterfaceAgent(obj: Any, name: String) {
        addJavascriptInterface(obj, name)
    }

    override fun getAgentWebView(): View = this

    override fun loadAgentUrl(url: String, extraHeaders: Map<String, String>?) {
        loadUrl(url, extraHeaders)
    }

    override fun loadAgentData(data: String, mimeType: String, encodeing: String) {
        loadData(data, mimeType, encodeing)
    }

    override fun loadAgentDataWithBaseURL(baseUrl: String?, data: String?, mineType: String?, encode: String?, fileUrl: String?) {
        loadDataWithBaseURL(baseUrl, data, mineType, encode, fileUrl)
    }

    override fun reloadAgent() {
        reload()
    }

    override fun stopLoadingAgent() {
        stopLoading()
    }

    override fun agentDestroy() {
        // The teardown runs inside runCatching, so an exception in any step silently skips the
        // remaining steps, including destroy(). The clients and tag are cleared and the view is
        // detached from its parent before destroy() runs.
        kotlin.runCatching {
            stopLoading()
            webViewClient = null
            webChromeClient = null
            tag = null
            removeAllViewsInLayout()
            (parent as? ViewGroup)?.removeView(this)
            clearCache(true)
            clearHistory()
            destroy()
        }
    }

    override fun clearHistoryAgent() {
        clearHistory()
        clearCache(true)
    }

    override fun canGoBackAgent(): Boolean {
        return canGoBack()
    }

    override fun goBackAgent() {
        goBack()
    }

    /**
     * Returns true only when the listener consumed the press. For example, an IMAGE_TYPE hit with
     * extra "a.png" calls onClickWebImage("a.png"), while an image hit with a null or empty extra
     * returns false. Any other hit type passes the type and the raw result to onClick.
     */
    override fun onLongClick(view: View?): Boolean {
        val result = hitTestResult
        if (result != null) {
            val type = hitTestResult.type
            //提取其中的图片url
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val extra = result.extra

                if (!extra.isNullOrEmpty()) {
                    return mLongClick?.onClickWebImage(extra) ?: false
                }
            } else {
                return mLongClick?.onClick(type, result) ?: false
            }
        }

        return false
    }

    override fun getAgentHitTestResult(): Any {
        return hitTestResult
    }

    /**
     * Uses the height of the inner view from getView(), not the height of this wrapper.
     */
    override fun getAgentHeight(): Int = getView().height

    override fun getAgentContentHeight(): Int = contentHeight

    override fun getAgentScale(): Float = scale

    override fun setAgentWebChromeClient(client: WebChromeClient) {
        webChromeClient = client
    }

    override fun setAgentWebViewClient(client: WebViewClient) {
        webViewClient = client
    }

    override fun setAgentDownloadListener(listener: IDIMAgentWebView.OnAgentDownloadListener) {
        // Wraps the agent listener in an X5 DownloadListener that passes every argument through
        // unchanged.
        setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                listener.onDwnloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        })
    }

    override fun setOnWebViewLongClick(listener: IDIMAgentWebView.OnWebViewLongClick) {
        mLongClick = listener
    }

    override fun getAgentUrl(): String {
        return url
    }

    override fun getAgentTitle(): String {
        return title
    }

    /**
     * This view has no android.webkit settings object, so it returns null; use getX5WebSetting
     * instead.
     */
    override fun getNativeWebSetting(): android.webkit.WebSettings? {
        return null
    }

    /**
     * android.webkit clients do not apply to the X5 view and are ignored.
     */
    override fun setAgentWebViewClient(client: android.webkit.WebViewClient) {}

    override fun setAgentWebChromeClient(client: android.webkit.WebChromeClient) {}

    override fun setWebChromeDebuggingenabled() {}

    override fun getX5WebSetting(): WebSettings? {
        return settings
    }

    /**
     * Called from the constructor, so the cache mode below is chosen once, from the connectivity
     * state at the time the view is created.
     */
    override fun configDefaultSetting() {
        with(settings) {
            javaScriptEnabled = true
            // These calls resolve to the WebView itself, not to settings, and drop the named
            // JavaScript interfaces.
            removeJavascriptInterface("searchBoxJavaBridge_")
            removeJavascriptInterface("accessibilityTraversal")
            removeJavascriptInterface("accessibility")

            //允许JS自动打开窗口
            javaScriptCanOpenWindowsAutomatically = true
            //设置可以访问文件
            allowFileAccess = true
            //设置单列布局
            layoutAlgorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Used on API 19 (KitKat) and above; older versions get NORMAL.
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            } else {
                WebSettings.LayoutAlgorithm.NORMAL
            }

            //支持缩放
            setSupportZoom(true)
            //设定缩放控件
            builtInZoomControls = true
            //隐藏原生的缩放控件
            displayZoomControls = false
            //启用宽视图
            useWideViewPort = true

            //启用Dom存储API
            domStorageEnabled = true

            //应用缓存大小
            setAppCacheMaxSize(8 * 1024 * 1024)
            //应用缓存路径
            setAppCachePath(context.applicationContext.cacheDir.absolutePath)
            //开启数据库缓存
            databaseEnabled = true
            //设置数据库路径
            val cacheDir = context.getDir("database", Context.MODE_PRIVATE)
            // The database lives in the app-private "database" directory.
            setDatabasePath(cacheDir.path)


            // Geolocation data shares that same private directory.
            setGeolocationDatabasePath(cacheDir.path)
            setGeolocationEnabled(true)

            // Image and network loads are explicitly left unblocked.
            blockNetworkImage = false
            blockNetworkLoads = false
            loadsImagesAutomatically = true


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, mixed content is handled in compatibility mode.
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            setAppCacheEnabled(true)

            // When online, the default cache policy is used. When offline, only cached content is
            // served, so uncached pages fail to load.
            cacheMode = when {
                NetworkUtil.isConnected(context) -> WebSettings.LOAD_DEFAULT
                else -> WebSettings.LOAD_CACHE_ONLY
            }
        }
    }
}
