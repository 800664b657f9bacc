package com.didi.comlab.dim.common.webview.setting

import android.webkit.WebView

/**
 * Long press on a DIMBaseWebView: image hits (with a non-empty image url) go to onClickImage,
 * every other hit to onClick. Returning true consumes the long press.
 */
interface DIMWebViewLongClickListener {

    fun onClick(index: Int, result: WebView.HitTestResult): Boolean

    fun onClickImage(url: String): Boolean
}
