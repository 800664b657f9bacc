package com.didi.comlab.dim.common.webview.setting

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A WebChromeClient that hands each callback on to the given client, so that a subclass can add
 * its own work (driving a progress bar) and still call the client the user set.
 */
open class DIMWebChromeClient(private val client: WebChromeClient) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        client.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        client.onReceivedTitle(view, title)
    }
}
