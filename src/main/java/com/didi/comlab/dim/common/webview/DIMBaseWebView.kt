/*
 * Builds a system WebView whose whole setup runs once at construction: initializeResources applies
 * page settings, scrolling and long-press handling, then cookie policy. releaseResources tears the
 * view down, so it must not be used afterwards. Long presses reach onLongClick, which reads the
 * hit test result and hands image addresses or other hit types to the optional
 * webViewLongClickListener.
 */
package com.didi.comlab.dim.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.didi.comlab.dim.common.webview.setting.DIMWebViewLongClickListener
import com.didi.comlab.dim.common.webview.util.NetworkUtil as DIMNetworkUtil

open class DIMBaseWebView : WebView, View.OnLongClickListener {

    companion object {
        private val webviewDefaultMaxCacheSize = 8388608L

        /**
         * The context is replaced only on API 21 and 22, by one created from an empty
         * Configuration; for example SDK 22 gets the new context, while SDK 19 or 23 keep the
         * caller's context.
         */
        private fun getFixedContext(context: Context): Context {
            return if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                if (Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) {
                    context.createConfigurationContext(Configuration())
                } else context
            } else context
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs) {
        initializeResources()
    }

    var webViewLongClickListener: DIMWebViewLongClickListener? = null

    fun initializeResources() {
        // In a layout preview nothing is configured, so the settings and the CookieManager are
        // left untouched.
        if (isInEditMode) return
        configDefaultWebSetting()
        configDefaultWebAction()
        configDefaultCookieSetting()
    }

    fun releaseResources() {
        configDefaultReleaseAction()
    }

    private fun configDefaultWebAction() {
        setOnLongClickListener(this)
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun configDefaultCookieSetting() {
        val instance = CookieManager.getInstance()
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app; third-party cookies are enabled for this view only.
        instance.setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.setAcceptThirdPartyCookies(this, true)
        }
        instance.flush()
    }

    @SuppressLint("JavascriptInterface")
    private fun configDefaultWebSetting() {
        settings.apply {
            javaScriptEnabled = true

            // JavaScript is on, but these three named interfaces are removed so pages cannot reach
            // them.
            removeJavascriptInterface("searchBoxJavaBridge_")
            removeJavascriptInterface("accessibilityTraversal")
            removeJavascriptInterface("accessibility")

            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            setSupportZoom(enableZoom())
            builtInZoomControls = enableZoom()
            displayZoomControls = false

            useWideViewPort = true

            setRenderPriority(WebSettings.RenderPriority.HIGH)

            domStorageEnabled = true

            setAppCacheMaxSize(maxCacheSize())

            setAppCachePath(context.applicationContext.cacheDir.absolutePath)

            databaseEnabled = true

            // getDir creates the private directory if it is missing; one path serves both web
            // databases and geolocation.
            val dir = context.getDir("database", Context.MODE_PRIVATE)

            databasePath = dir.path
            setGeolocationDatabasePath(dir.path)
            setGeolocationEnabled(true)

            /*阻止加载网络图片*/
            blockNetworkImage = false

            /*阻止任何网络资源，asset和file不受影响*/
            blockNetworkLoads = false

            loadsImagesAutomatically = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            setAppCacheEnabled(true)
            // The cache mode is picked once, when the view is built: online, pages follow HTTP
            // cache headers; offline, they come only from the cache. Nothing in this class updates
            // it when connectivity changes.
            cacheMode =
                if (DIMNetworkUtil.isConnected(context))
                    WebSettings.LOAD_DEFAULT
                else
                    WebSettings.LOAD_CACHE_ONLY
            /*缓存模式如下：

            LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据

            LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。

            LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.

            LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据*/

        }
    }

    protected fun enableZoom(): Boolean {
        return true
    }

    protected fun maxCacheSize(): Long {
        return webviewDefaultMaxCacheSize
    }

    private fun configDefaultReleaseAction() {
        // Clients and tag are cleared and the view leaves its parent before destroy, which comes
        // last; any throwable is swallowed, so release never fails the caller.
        try {
            stopLoading()
            webChromeClient = null
            webViewClient = null
            tag = null
            removeAllViewsInLayout()
            (parent as? ViewGroup)?.removeView(this)
            clearCache(true)
            clearHistory()
            destroy()
        } catch (throwable: Throwable) {
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Returns false, leaving the press unconsumed, for a null view, no hit result, an image
        // hit without an address, or no listener. An image hit with an address goes to
        // onClickImage, and every other hit type goes to onClick.
        if (v == null) return false
        val result = hitTestResult
        result?.let {
            if (it.type == WebView.HitTestResult.IMAGE_TYPE 
                    || it.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val uri = it.extra
                if (!uri.isNullOrEmpty()) {
                    return webViewLongClickListener?.onClickImage(uri) ?: false
                }
                return false
            }
            return webViewLongClickListener?.onClick(it.type, it) ?: false
        }
        return false
    }
}
