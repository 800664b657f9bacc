/*
 * Every override passes its arguments unchanged to the wrapped client and returns that client's
 * result, so WebView behaviour is entirely the wrapped client's. Subclasses add their own work in
 * an override and call super to keep the wrapped client informed.
 */
package com.didi.comlab.dim.common.webview.setting

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebViewClient that hands each callback on to the given client, so that a subclass can add
 * its own work (showing and hiding a progress bar) and still call the client the user set.
 */
open class DIMWebViewClient(private val client: WebViewClient) : WebViewClient() {

    /**
     * The wrapped client hears about each page start.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        client.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        client.onPageFinished(view, url)
    }

    /**
     * The older String-url overload is forwarded separately, so a wrapped client that overrides
     * only this form still decides.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return client.shouldOverrideUrlLoading(view, url)
    }

    /**
     * The WebResourceRequest overload is forwarded too; returning true tells the WebView not to
     * load the url itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return client.shouldOverrideUrlLoading(view, request)
    }

    /**
     * A null result from the wrapped client lets the WebView fetch the resource normally.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return client.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return client.shouldInterceptRequest(view, request)
    }

    /**
     * Both error callbacks are forwarded, the older code-and-url form and the request-and-error
     * form.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        client.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        client.onReceivedError(view, request, error)
    }

    /**
     * Whether the page load proceeds or is cancelled after a certificate error rests entirely on
     * the wrapped client's use of the handler.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        client.onReceivedSslError(view, handler, error)
    }
}
