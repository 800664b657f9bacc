package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebMiscProvider
import com.didi.comlab.horcrux.openability.unite.web.DIMAbilityWebView
import com.didichuxing.rainbow.ui.activity.MainActivity

/**
 * The app's side of the web screens: the signed-in member's token for the IM server's web calls,
 * the member's name as the page watermark, the main screen to go back to, and the device for
 * schemes a page opens.
 */
class RainbowWebMiscProvider : AbilityWebMiscProvider {

    override fun handleOverrideUrl(context: Context, url: String, webView: DIMAbilityWebView) = false

    override fun handleScheme(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, webView: DIMAbilityWebView) {
    }

    override fun getJWToken(): String = TeamContext.current()?.session?.oauth?.accessToken ?: ""

    override fun getWatermarkText(): String? = TeamContext.current()?.self?.name

    override fun getHostActivityAndActivityStackCount(): Pair<Class<*>, Int> =
            Pair(MainActivity::class.java, ActivityManager.stackActivityCount)

    override fun noAuthHost(): List<String> = emptyList()

    override fun fetchSafeBrowsingWhiteList(): List<String> = emptyList()

    override fun fetchSchemeBlackList(): List<String> = emptyList()
}
