/*
 * Covers URL overriding, scheme handling, activity results passed back with the web view, and
 * host-supplied values: a JWT, optional watermark text, the host activity class paired with a
 * stack count, and the no-auth host, safe-browsing whitelist and scheme blacklist string lists.
 */
package com.didi.comlab.horcrux.openability.unite.provider

import android.content.Context
import android.content.Intent

import com.didi.comlab.horcrux.openability.unite.web.DIMAbilityWebView

/**
 * Hooks that the host app implements for the ability web view.
 */
interface AbilityWebMiscProvider {
    fun handleOverrideUrl(context: Context, url: String, webView: DIMAbilityWebView): Boolean
    fun handleScheme(context: Context, url: String)
    fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, webView: DIMAbilityWebView)
    fun getJWToken(): String
    fun getWatermarkText(): String?
    fun getHostActivityAndActivityStackCount(): Pair<Class<*>, Int>
    fun noAuthHost(): List<String>
    fun fetchSafeBrowsingWhiteList(): List<String>
    fun fetchSchemeBlackList(): List<String>
}
