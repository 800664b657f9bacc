/*
 * Contract for running network detection on a URL inside a web view, plus teardown.
 */
package com.didi.comlab.horcrux.openability.unite.provider

import android.content.Context

import com.didi.comlab.horcrux.openability.unite.web.DIMAbilityWebView

interface AbilityNetworkDetectionProvider {
    fun handleNetworkDetection(context: Context,  url: String, webView: DIMAbilityWebView)
    fun onDestroy(context: Context)
}
