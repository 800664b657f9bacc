/*
 * Factory for the app's web views: plain and progress views, and agents backed by the X5 engine,
 * the system WebView, or either one chosen at creation.
 */
package com.didi.comlab.dim.common.webview

import android.content.Context

import com.didi.comlab.dim.common.webview.android.DIMNativeAgentWebView
import com.didi.comlab.dim.common.webview.progress.DIMProgressWebView
import com.didi.comlab.dim.common.webview.x5.DIMX5AgentWebView

object DIMWebViewManager {
    /**
     * The context is unused; initialize only runs the optional action, right away on the calling
     * thread.
     */
    fun initialize(context: Context, action: (() -> Unit)? = null) {
        action?.invoke()
    }

    fun createWebView(context: Context): DIMBaseWebView {
        // The plain view is built on the application context, whereas the progress view gets the
        // caller's context.
        return DIMBaseWebView(context.applicationContext)
    }

    fun createProgressWebView(context: Context): DIMProgressWebView {
        return DIMProgressWebView(context)
    }

    /**
     * The agent the screens hold: a DIMAgentWebView whose inner view runs on the X5 engine when
     * isX5Enabled, else on the system WebView.
     */
    fun createDefaultWebViewAgent(context: Context, isX5Enabled: Boolean): IDIMAgentWebView {
        return DIMAgentWebView(context).apply { initWebView(isX5Enabled) }
    }

    fun createX5AgentWebView(context: Context): IDIMAgentWebView {
        return DIMX5AgentWebView(context)
    }

    fun createNativeAgentWebView(context: Context): IDIMAgentWebView {
        return DIMNativeAgentWebView(context)
    }
}
