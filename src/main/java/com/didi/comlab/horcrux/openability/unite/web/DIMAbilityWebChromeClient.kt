/*
 * Chrome client that passes page events to an optional WebActionCallback set after construction;
 * file chooser, progress, title and geolocation prompts reach the callback, while the Omega base
 * class still sees progress and title.
 */
package com.didi.comlab.horcrux.openability.unite.web

import android.content.Context
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

import com.didichuxing.omega.sdk.analysis.OmegaWebChromeClient

class DIMAbilityWebChromeClient(private val context: Context) : OmegaWebChromeClient() {
    var webActionCallback: DIMAbilityWebView.WebActionCallback? = null

    override fun onShowFileChooser(webView: WebView, callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean {
        // With no callback the base chooser runs; otherwise the callback's answer is returned
        // unchanged.
        return webActionCallback?.onShowFileChooser(webView, callback, params) ?: super.onShowFileChooser(webView, callback, params)
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        super.onProgressChanged(view, progress)
        webActionCallback?.onProgressChange(progress)
    }

    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        // Grants double the required size, e.g. 5 MB needed yields a 10 MB quota.
        quotaUpdater?.updateQuota(requiredStorage * 2)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // Null titles are not forwarded, but super still receives them.
        title?.let {
            webActionCallback?.setTitle(it)
        }
        super.onReceivedTitle(view, title)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        webActionCallback?.onGeolocationPermissionsShowPrompt(origin, callback)
    }
}
