/*
 * Wraps the platform android.webkit.WebView behind IDIMAgentWebView, mostly by forwarding each
 * interface call to the matching WebView method. The X5-typed client setters and getX5WebSetting
 * are inert here. Construction registers the view as its own long-click listener, applies
 * configDefaultSetting and turns on cookies, so settings are in place before the first load. Long
 * presses are resolved through the hit-test result and routed to the listener stored by
 * setOnWebViewLongClick. agentDestroy ends with WebView.destroy, after which the instance must not
 * be used.
 */
package com.didi.comlab.dim.common.webview.android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.didi.comlab.dim.common.webview.IDIMAgentWebView
import com.didi.comlab.dim.common.webview.util.NetworkUtil

/**
 * Description:　系统自带的webview
 */
@Suppress("deprecation")
class DIMNativeAgentWebView : WebView, View.OnLongClickListener, IDIMAgentWebView {

    /**
     * Stays null until setOnWebViewLongClick; while null, onLongClick returns false and default
     * long-press handling proceeds.
     */
    private var mLongClick: IDIMAgentWebView.OnWebViewLongClick? = null

    /**
     * Passing null attrs makes both constructors run the same setup.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Without this registration onLongClick is never invoked and mLongClick never fires.
        setOnLongClickListener(this)
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        // Runs once here, so the cache mode picked from NetworkUtil.isConnected (LOAD_DEFAULT
        // online, LOAD_CACHE_ONLY offline) holds until configDefaultSetting is called again.
        configDefaultSetting()
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // setAcceptThirdPartyCookies exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true)
        }
        // Writes the cookie state to persistent storage.
        cookieManager.flush()
    }

    override fun getAgentWebView(): View {
        return this
    }

    override fun removeJavascriptInterfaceAgent(name: String) {
        this.removeJavascriptInterface(name)
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterfaceAgent(`object`: Any, name: String) {
        this.addJavascriptInterface(`object`, name)
    }

    override fun loadAgentUrl(url: String, map: Map<String, String>?) {
        loadUrl(url, map)
    }

    override fun loadAgentData(data: String, mimeType: String, encodeing: String) {
        loadData(data, mimeType, encodeing)
    }

    override fun loadAgentDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun clearHistoryAgent() {
        clearHistory()
        // Also clears the shared resource cache, disk files included, not just back/forward
        // history.
        clearCache(true)
    }

    override fun canGoBackAgent(): Boolean {
        return canGoBack()
    }

    override fun goBackAgent() {
        goBack()
    }

    override fun getAgentHitTestResult(): Any {
        return this.hitTestResult
    }

    override fun getAgentHeight(): Int {
        return this.height
    }

    override fun getAgentContentHeight(): Int {
        return this.contentHeight
    }

    override fun getAgentScale(): Float {
        return this.scale
    }

    override fun setAgentWebChromeClient(client: WebChromeClient) {
        webChromeClient = client
    }

    override fun setAgentWebViewClient(client: WebViewClient) {
        webViewClient = client
    }

    /**
     * Ignored; only the android.webkit overloads take effect on this view.
     */
    override fun setAgentWebChromeClient(client: com.tencent.smtt.sdk.WebChromeClient) {
        //Native不做处理
    }

    override fun setAgentWebViewClient(client: com.tencent.smtt.sdk.WebViewClient) {
        //Native不做处理
    }

    override fun setAgentDownloadListener(listener: IDIMAgentWebView.OnAgentDownloadListener) {
        // Adapts the platform DownloadListener to the interface listener; setting another listener
        // replaces this one.
        setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            listener.onDwnloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    /**
     * A null view returns false. For IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE the extra URL goes to
     * onClickWebImage, but a null or empty extra returns false without calling the listener. Any
     * other type calls onClick with the type and the HitTestResult. False leaves the press to
     * default handling.
     */
    override fun onLongClick(v: View?): Boolean {
        return if (v == null) false
        else {
            this.hitTestResult?.let { hit ->
                when (hit.type) {
                    WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> hit.extra?.takeIf { it.isNotEmpty() }?.let { image ->
                        mLongClick?.onClickWebImage(image) ?: false
                    } ?: false
                    else -> mLongClick?.onClick(hit.type, hit) ?: false
                }

            } ?: false
        }
    }


    override fun reloadAgent() {
        reload()
    }

    override fun stopLoadingAgent() {
        stopLoading()
    }

    override fun setOnWebViewLongClick(listener: IDIMAgentWebView.OnWebViewLongClick) {
        mLongClick = listener
    }

    override fun agentDestroy() {
        // Any exception in the teardown is swallowed, so later steps are skipped but the caller
        // does not crash.
        runCatching {
            this.stopLoading()
            // Dropping the clients first keeps callbacks from reaching them during teardown.
            this.webViewClient = null
            this.webChromeClient = null
            this.tag = null
            // This empties this view and detaches it from its parent group; siblings stay in place.
            this.removeAllViewsInLayout()
            val parent = this.parent
            // Skipped when the view is not attached to a ViewGroup.
            if (parent is ViewGroup) {
                parent.removeViewInLayout(this)
            }
            this.clearCache(true)
            this.clearHistory()
            // Comes last because no WebView method may be called after destroy.
            this.destroy()
        }
    }

    override fun getAgentUrl(): String {
        return url
    }

    override fun getAgentTitle(): String {
        return title
    }

    override fun getNativeWebSetting(): WebSettings? {
        return settings
    }

    /**
     * This view has no X5 settings; callers must use getNativeWebSetting.
     */
    override fun getX5WebSetting(): com.tencent.smtt.sdk.WebSettings? {
        return null // do nothing
    }

    override fun configDefaultSetting() {
        val webSettings = settings
        // 启用JavaScript
        webSettings.javaScriptEnabled = true
        // Drops bridge objects that some platform WebView versions inject by themselves, so page
        // scripts cannot reach them.
        removeJavascriptInterface("searchBoxJavaBridge_")
        removeJavascriptInterface("accessibilityTraversal")
        removeJavascriptInterface("accessibility")
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        // 设置可以访问文件
        webSettings.allowFileAccess = true
        // TEXT_AUTOSIZING is used from API 19 on; older versions keep NORMAL.
        webSettings.layoutAlgorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            WebSettings.LayoutAlgorithm.NORMAL
        }
        webSettings.setSupportZoom(true)
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Makes the view honour a page's viewport meta tag.
        webSettings.useWideViewPort = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.domStorageEnabled = true
        // 设置webview缓存
        webSettings.setAppCacheMaxSize(IDIMAgentWebView.MAX_WEB_CACHE_SIZE)
        // The app cache lives in the application's cache directory.
        val appCachePath = context.applicationContext.cacheDir.absolutePath
        webSettings.setAppCachePath(appCachePath)
        webSettings.setDatabaseEnabled(true)
        // getDir creates an app-private directory if needed; the same path serves web databases
        // and geolocation data.
        val databasePath = context.getDir("database", Context.MODE_PRIVATE).path
        webSettings.databasePath=databasePath
        webSettings.setGeolocationDatabasePath(databasePath)
        webSettings.setGeolocationEnabled(true)
        webSettings.blockNetworkImage = false
        webSettings.blockNetworkLoads = false
        webSettings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, lets an HTTPS page load some insecure HTTP subresources.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 启用缓存
        webSettings.setAppCacheEnabled(true)
        // 设置缓存模式
        webSettings.cacheMode = if (NetworkUtil.isConnected(context)) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ONLY
    }

    /**
     * No-op; remote debugging is not enabled on this view.
     */
    override fun setWebChromeDebuggingenabled() {
        //do nothing
    }

}
