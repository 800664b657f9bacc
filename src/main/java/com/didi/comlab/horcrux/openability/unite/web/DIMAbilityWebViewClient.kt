package com.didi.comlab.horcrux.openability.unite.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.openability.network.AbilityDidiWebAuthHelper
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.unite.base.AbilityDownloadService
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DIMAbilityWebViewClient(private val context: Context) : OmegaWebViewClient() {

    /**
     * Created on first use; destroy() clears it, which disposes pending SSO logins, and it can
     * still take new ones afterwards.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }

    private val mLogger = DIMLogger.getLogger("DIMAbilityWebViewClient")

    // Files served from the app's assets instead of being loaded from the network
    private val mJsAssets = listOf(
            "ionic.bundle.min.js",
            "ionic.min.css",
            "ionicons.ttf"
    )

    var webActionCallback: DIMAbilityWebView.WebActionCallback? = null

    /**
     * Set in onPageStarted; a null URL is stored as an empty string.
     */
    var currentLoadedUrl = ""

    companion object {
        private const val SCHEME_DCHAT = "dchat://"
        private const val HOST_DCHAT_IM = "im.company.example"
        private const val TAG_CONTACT = "/contact"
        private const val TAG_GROUP = "/channel"
        private const val TAG_RECEIPT = "/message/receipt"
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Any certificate error cancels the load and never proceeds.
        handler?.cancel()
    }

    fun destroy() {
        webActionCallback = null
        mCompositeDisposable.clear()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        currentLoadedUrl = url ?: ""
        webActionCallback?.onPageStarted(url ?: "")
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        view?.requestFocus()
        view?.requestFocusFromTouch()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The title is read from the view when the page finishes and becomes an empty string if
        // the view or its title is null.
        webActionCallback?.onPageFinished(url ?: "")
        webActionCallback?.setTitle(view?.title ?: "")
    }

    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
        mLogger.i("onSafeBrowsingHit:${request?.url},type:$threatType")
        super.onSafeBrowsingHit(view, request, threatType, callback)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        mLogger.i("received error:$errorCode,$description,$failingUrl")
        // Errors with a null view or ERROR_UNKNOWN are only logged and never reach the callback.
        if (view == null || errorCode == ERROR_UNKNOWN) {
            return
        }
        // The last argument is true only for connection-level failures. For example,
        // ERROR_HOST_LOOKUP passes true, while ERROR_TIMEOUT passes false.
        webActionCallback?.onReceivedError(errorCode, description ?: "", (errorCode == ERROR_FAILED_SSL_HANDSHAKE || errorCode == ERROR_CONNECT || errorCode == ERROR_AUTHENTICATION || errorCode == ERROR_HOST_LOOKUP))
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        if (view == null || url == null) {
            return super.shouldInterceptRequest(view, url)
        }
        val index = url.lastIndexOf("/")
        if (index < 0) {
            return super.shouldInterceptRequest(view, url)
        }
        val file = url.substring(index + 1)
        if (!mJsAssets.contains(file)) {
            return super.shouldInterceptRequest(view, url)
        }
        // The MIME type is picked from the name's suffix; an unmatched type falls back to the
        // default handling.
        val type = when {
            file.endsWith("js") -> "text/javascript"
            file.endsWith("css") -> "text/css"
            file.contains("ttf") -> "application/x-font-ttf"
            else -> ""
        }
        if (type.isEmpty()) {
            return super.shouldInterceptRequest(view, url)
        }

        try {
            val assetManager = context.applicationContext.assets
            // The asset is opened by its bare name from the root of the app's assets. On failure
            // the error is logged and null is returned, so the WebView loads the URL itself.
            val byteStream = assetManager.open(file)
            return WebResourceResponse(type, "utf-8", byteStream)
        } catch (e: Throwable) {
            mLogger.e("intercept file:$file failed[${e.message}]")
        }

        return null
    }


    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view == null || url == null) {
            return super.shouldOverrideUrlLoading(view, url)
        }

        mLogger.i("ability webView override url -> $url")
        // Each override replaces the download listener. Downloads go to AbilityDownloadService
        // with the URL, content disposition and user agent; the MIME type and length are dropped.
        view.setDownloadListener { url, userAgent, contentDisposition, _, _ ->
            AbilityDownloadService.startDownload(
                context,
                AbilityDownloadService.DownloadInfo(url, contentDisposition, userAgent)
            )
        }
        // URLUtil.isNetworkUrl is true for http and https URLs. An empty URL skips this branch and
        // goes to handleNetworkUrl.
        if (url.isNotEmpty() && !URLUtil.isNetworkUrl(url)) {
            return handleSchemeUrl(url)
        }
        return handleNetworkUrl(view, url)
    }

    private fun handleSchemeUrl(url: String): Boolean {
        val blackList = DIMWebLauncher.miscProvider?.fetchSchemeBlackList()
        // A URL containing any blacklisted substring is consumed and nothing opens.
        if (blackList?.any { url.contains(it) } == true) {
            return true
        }
        when {
            url.startsWith(WebView.SCHEME_TEL) -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    launchActivity(intent)
                } catch (e: Throwable) {
                    mLogger.w("can not open phone:$url -> ${e.message}")
                }
                // The navigation is consumed even when no app could open the number.
                return true
            }
            url.startsWith(WebView.SCHEME_MAILTO) -> {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse(url)
                    launchActivity(intent)
                } catch (e: Throwable) {
                    mLogger.w("can not open mail:$url -> ${e.message}")
                }
                return true
            }
            else -> {
                // Every other scheme goes to the callback, and the method returns true in all
                // cases, so the WebView never loads such URLs itself.
                webActionCallback?.handleSchemeData(context, url)
            }
        }
        return true
    }

    private fun handleNetworkUrl(webView: WebView, url: String): Boolean {
        val hitResult = webView.hitTestResult
        // With no hit test result, the URL is loaded in this same view and the navigation is
        // consumed.
        if (url.isNotEmpty() && hitResult == null) {
            webView.loadUrl(url)
            return true
        }
        // The action loads whichever URL the IM handling finally resolves to, either after SSO or
        // as a fallback.
        if (handleOverrideImUrl(url) {
                webView.loadUrl(it)
            }) {
            return true
        }
        // Without a callback this returns false, so the WebView loads the URL normally.
        return webActionCallback?.shouldOverrideUrl(context, webView, url) ?: false
    }

    // Logs in via SSO when required, otherwise converts IM web links into dchat:// scheme data
    private fun handleOverrideImUrl(url: String, action: (String) -> Unit): Boolean {
        // Returns true at once and loads nothing yet. Later, on the main thread, the URL emitted
        // by the login is loaded, or the original URL if the login fails.
        if (AbilityDidiWebAuthHelper.checkNeedSsoLogin(url)) {
            val disposable = AbilityNetworkHelper
                .loginWithSsoUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { action.invoke(it) },
                    Consumer { t ->
                        mLogger.w("can not login with sso:${t.message}")
                        action.invoke(url)
                    }
                )
            mCompositeDisposable.add(disposable)
            return true
        }
        val targetUri = Uri.parse(url)
        // Only an exact host match is rewritten; any other host returns false and falls through to
        // the callback.
        if (targetUri.host != HOST_DCHAT_IM) {
            return false
        }
        try {
            val targetId = targetUri.getQueryParameter("id")
            val builder = StringBuilder(SCHEME_DCHAT)
            when {
                url.contains(TAG_CONTACT) -> {
                    builder.append("im/start_conversation?").append("name=${Uri.encode(targetUri.getQueryParameter("name"))}")
                }
                url.contains(TAG_GROUP) -> {
                    // The id is appended without encoding, while token and uid are encoded.
                    builder.append("im/join_channel?").append("id=$targetId")
                        .append("&token=${Uri.encode(targetUri.getQueryParameter("token"))}")
                        .append("&uid=${Uri.encode(targetUri.getQueryParameter("uid"))}")
                }
                url.contains(TAG_RECEIPT) -> {
                    builder.append("im/message/receipt?").append("id=$targetId")
                }
                else -> {
                    // Emptying the builder makes target empty, so the method returns false for IM
                    // links with an unknown path.
                    builder.clear()
                }
            }
            val target = builder.toString()
            return if (target.isNotEmpty()) {
                mLogger.i("parse url:$url to im scheme:$target")
                webActionCallback?.handleSchemeData(context, target)
                true
            } else false
        } catch (e: Throwable) {
            // Parse errors are logged and the method returns false, so the URL goes on to the
            // callback.
            mLogger.w("can not parse url[$url] to im scheme:${e.message}")
        }
        return false
    }

    private fun launchActivity(intent: Intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
