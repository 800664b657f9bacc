/*
 * A WebView subclass that installs two JavaScript bridge objects, its own page and chrome clients,
 * an image long-press handler and a connectivity broadcast receiver, and funnels their events into
 * one WebActionCallback. The constructor runs initWebView. That creates the bridges only when the
 * context is an Activity, sets safe browsing from a whitelist supplied by
 * DIMWebLauncher.miscProvider, installs the clients and registers the receiver on the application
 * context. destroy reverses these steps, then calls the base destroy.
 */
package com.didi.comlab.horcrux.openability.unite.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.webview.DIMBaseWebView
import com.didi.comlab.dim.common.webview.setting.DIMWebViewLongClickListener
import com.didi.comlab.horcrux.openability.bean.AbilityInitInfo
import com.didi.comlab.horcrux.openability.bridge.expand.IMExpandBridgeInterface
import com.didi.comlab.horcrux.openability.bridge.internal.DidiInternalBridgeInterface
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.util.WebConnectivityUtil
import com.didi.comlab.horcrux.openability.util.WebSystemUtil
import java.lang.ref.WeakReference

/**
 * [DIMAbilityWebView]
 *
 * WebView for Ability jsBridge(ability_common、opencom)
 */
open class DIMAbilityWebView : DIMBaseWebView {

    private val mLogger = DIMLogger.getLogger("DIMAbilityWebView")
    /**
     * Set only when the constructing context is an Activity; while it is null,
     * configAbilityJsBridge adds no bridges.
     */
    private var mActivityRef: WeakReference<Activity>? = null

    private var mIMExpandJsBridge: IMExpandBridgeInterface? = null

    private var mInternalJsBridge: DidiInternalBridgeInterface? = null

    /**
     * Created lazily on first use, either by the webActionCallback setter or by configWebListener,
     * so the setter works at any time.
     */
    private val mAbilityWebViewClient: DIMAbilityWebViewClient by lazy {
        DIMAbilityWebViewClient(context)
    }
    private val mAbilityWebChromeClient: DIMAbilityWebChromeClient by lazy {
        DIMAbilityWebChromeClient(context)
    }

    var webActionCallback: WebActionCallback? = null
        set(value) {
            // Both clients receive the same listener, so page, chrome, network and long-press
            // events all reach one object.
            field = value
            mAbilityWebViewClient.webActionCallback = value
            mAbilityWebChromeClient.webActionCallback = value
        }

    private val mNetworkStateReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) {
                    return
                }
                // Fires for both registered actions, including phone state changes, and reports
                // only the current connected flag, not which action arrived.
                webActionCallback?.onNetworkStateChange(WebConnectivityUtil.isConnected(context))
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (context is Activity) {
            mActivityRef = WeakReference(context)
        }
        initWebView(context)
    }

    open fun initWebView(context: Context) {
        configAbilityJsBridge()
        configSafeBrowsingWhiteListIfNeed()
        configWebListener(context)
        registerNetworkBroadcast(context)
    }

    /**
     * Read at call time by the internal bridge, so the bridge always sees the URL most recently
     * recorded by the page client. destroy sets it to null.
     */
    private var mCurrentUrlCallback: (() -> String?)? = {
        mAbilityWebViewClient.currentLoadedUrl
    }

    private fun configWebListener(context: Context) {
        // Fixing zoom at 100 keeps page text from scaling with the system font size.
        settings.textZoom = 100
        settings.userAgentString =
                WebSystemUtil.buildUserAgent(context, settings.userAgentString)
        webViewClient = mAbilityWebViewClient
        webChromeClient = mAbilityWebChromeClient
        webViewLongClickListener = object : DIMWebViewLongClickListener {
            override fun onClick(index: Int, result: WebView.HitTestResult): Boolean {
                return false
            }

            // Image URLs go to the callback and report true; other hit types report false from
            // onClick.
            override fun onClickImage(url: String): Boolean {
                webActionCallback?.onLongClickImage(context, url)
                return true
            }
        }
    }

    private fun registerNetworkBroadcast(context: Context) {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }
        // A registration failure is only logged. The later unregister in destroy then throws and
        // is caught there.
        try {
            context.applicationContext.registerReceiver(mNetworkStateReceiver, intentFilter)
        } catch (t: Throwable) {
            mLogger.w("can not register network change receiver:$t")
        }

    }

    @SuppressLint("JavascriptInterface")
    private fun configAbilityJsBridge() {
        val activity = mActivityRef?.get()
        if (activity != null) {
            val imebi = IMExpandBridgeInterface(activity, this)
            // "IMExpand" and "android" are the global names pages call; destroy removes them by
            // these same strings.
            addJavascriptInterface(imebi, "IMExpand")
            mIMExpandJsBridge = imebi

            val dibi = DidiInternalBridgeInterface(activity, mCurrentUrlCallback)
            addJavascriptInterface(dibi, "android")
            mInternalJsBridge = dibi
        } else {
            mLogger.w("current context is not activity and not init js bridge!")
        }
    }

    fun initIMExpandJsBridge(initInfo: AbilityInitInfo?) {
        // Does nothing when no bridge was created because the context was not an Activity.
        mIMExpandJsBridge?.sendIMExpandInitResponse2Js(initInfo)
    }

    private fun configSafeBrowsingWhiteListIfNeed() {
        val whiteListData: List<String>? = DIMWebLauncher.miscProvider?.fetchSafeBrowsingWhiteList()
        // A null or empty list turns safe browsing off entirely.
        val enableSafeBrowsing = !whiteListData.isNullOrEmpty()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = enableSafeBrowsing
        }

        // The whitelist API needs API 27. On API 26 with two whitelisted hosts, safe browsing is
        // enabled but no whitelist is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && enableSafeBrowsing) {
            WebView.setSafeBrowsingWhitelist(whiteListData ?: emptyList(), null)
        }
    }

    override fun destroy() {
        // Steps run in order. If any throws, such as unregistering a receiver that was never
        // registered, the later steps are skipped and only super.destroy runs in the catch.
        try {
            removeJavascriptInterface("IMExpand")
            removeJavascriptInterface("android")
            context.applicationContext.unregisterReceiver(mNetworkStateReceiver)
            mAbilityWebViewClient.destroy()
            mCurrentUrlCallback = null
            mActivityRef?.clear()
            super.destroy()
        } catch (t: Throwable) {
            mLogger.w("can not destroy webView cause:${t.message}")
            super.destroy()
        }
    }

    /**
     * Host-supplied listener for navigation, page lifecycle, title, errors, scheme data, image
     * long-press, connectivity, progress, file chooser and geolocation prompts.
     */
    interface WebActionCallback {
        fun shouldOverrideUrl(context: Context, view: WebView, url: String): Boolean
        fun onPageStarted(pageUrl: String)
        fun onPageFinished(pageUrl: String)

        fun setTitle(title: String)

        fun onReceivedError(errorCode: Int, description: String, mainFrame: Boolean)

        fun handleSchemeData(context: Context, data: String)
        fun onLongClickImage(context: Context, url: String)
        fun onNetworkStateChange(isConnected: Boolean)
        fun onProgressChange(progress: Int)
        fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                              fileChooserParams: WebChromeClient.FileChooserParams?): Boolean

        fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?)
    }

}
