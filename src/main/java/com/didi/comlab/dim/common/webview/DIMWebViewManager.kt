package com.didi.comlab.dim.common.webview

import android.content.Context

import com.didi.comlab.dim.common.webview.progress.DIMProgressWebView

object DIMWebViewManager {
    fun initialize(context: Context, action: (() -> Unit)? = null) {
        action?.invoke()
    }

    fun createWebView(context: Context): DIMBaseWebView {
        return DIMBaseWebView(context.applicationContext)
    }

    fun createProgressWebView(context: Context): DIMProgressWebView {
        return DIMProgressWebView(context)
    }
}
