/*
 * Exposes native actions to page JavaScript in a WebView. Each call is logged, then either handled
 * here or forwarded by name to a handler registered in InternalBridgeMethodManager. Handled here
 * means posting a WebEventCenter event, opening a page through DIMWebLauncher or finishing the
 * Activity. Forwarded calls pass the weakly held context and the JavaScript argument. If the
 * context has been collected or no handler is registered under the name, the call does nothing;
 * String getters then return an empty string.
 */
package com.didi.comlab.horcrux.openability.bridge.internal

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.openability.network.AbilityDidiWebAuthHelper
import com.didi.comlab.horcrux.openability.network.response.ShareBean
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebUiParams
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider
import com.didi.comlab.horcrux.openability.util.WebGsonUtil
import com.didi.comlab.horcrux.openability.util.WebLogger
import com.didi.comlab.horcrux.openability.util.WebSystemUtil

import java.lang.ref.WeakReference

/**
 * currentUrlCallback supplies the address of the loaded page, and authToken uses it to decide
 * whether to hand out a token.
 */
internal class DidiInternalBridgeInterface(context: Context, private val currentUrlCallback: (() -> String?)?) {

    companion object {
        internal const val NAME = "android"
    }

    private val mLogger = DIMLogger.getLogger("DidiInternalBridgeInterface")

    /**
     * Held weakly so the bridge does not keep an Activity alive; every method that needs a context
     * returns early once it is cleared.
     */
    private val mContextRef = WeakReference(context)

    @Suppress("UNCHECKED_CAST")
    private fun <R, P> findHandler(name: String) = InternalBridgeMethodManager.findHandler<R, P>(name)

    // 鉴权获取token
    @JavascriptInterface
    fun authToken(): String {
        // A null callback, a null URL or a parse failure falls back to Uri.EMPTY, whose host is
        // null, so isAuthHost is then asked about an empty string.
        val currentUrl = runCatching { Uri.parse(this.currentUrlCallback?.invoke()) }.getOrDefault(Uri.EMPTY)
        return if (AbilityDidiWebAuthHelper.isAuthHost(currentUrl.host ?: "")) {
            // A null miscProvider or a null token both give an empty string rather than null.
            DIMWebLauncher.miscProvider?.getJWToken() ?: ""
        } else ""
    }

    @JavascriptInterface
    fun getVersionName(): String {
        // The `return ""` inside the argument leaves the method before getAppVersion runs when the
        // context is gone; a null version also becomes an empty string.
        return WebSystemUtil.getAppVersion(this.mContextRef.get()?.applicationContext
            ?: return "")?.apply {
        this@DidiInternalBridgeInterface.mLogger.i("getVersionName:$this")
    } ?: ""
    }

    @JavascriptInterface
    fun getVPNUrlCallback(json: String) = this.handleUnitResultAndStringParam("getVPNUrlCallback", json)

    @JavascriptInterface
    fun getShareInfo(json: String) {
        this.mLogger.i("getShareInfo with data:$json")
        // Empty input is rejected before Gson sees it, so only non-empty JSON reaches fromJson.
        if (json.isEmpty()) {
            this.mLogger.i("can no getShareInfo with empty data!")
            return
        }
        // The share event is posted only if parsing succeeds; any exception is caught and logged,
        // so nothing propagates back to JavaScript.
        runCatching {
            WebGsonUtil.gson.fromJson(json, ShareBean::class.java)
                    .apply { WebEventCenter.postEvent(WebEventCenter.ShareInfoEvent(this)) }
        }.onFailure {
            this.mLogger.w("can not handle share info in js bridge[getShareInfo] with data:[$json] -> ${it.message}")
        }
    }

    @JavascriptInterface
    fun showShareMenu(json: String) {
        this.mLogger.i("showShareMenu with data:$json")
        if (json.isEmpty()) {
            this.mLogger.i("can no showShareMenu with empty data!")
            return
        }
        // The context is read before parsing so the picker opened later on the UI thread uses this
        // same reference.
        val context = this.mContextRef.get() ?: return
        runCatching {
            WebGsonUtil.gson.fromJson(json, ShareBean::class.java).apply {
                // JavascriptInterface methods are not called on the main thread, so the picker is
                // posted to DIMWebLauncher.uiHandler.
                this@DidiInternalBridgeInterface.runOnUiThread {
                    DIMWebLauncher.shareProvider?.showSharePicker(context, AbilityWebShareProvider.AbilityShareInfo(true, this.url, this.title, this.description, this.wechatIcon))
                }
            }
        }.onFailure {
            this.mLogger.w("can not showShareMenu with data:$json,e->${it.message}")
        }
    }

    @JavascriptInterface
    fun native_open_url(url: String) = this.launchWebPage("native_open_url", url)

    @JavascriptInterface
    fun TopbarShow(url: String) = this.launchWebPage("TopbarShow", url)

    /**
     * Overloaded by argument count, so JavaScript calling TopbarShow with a URL and a title
     * reaches this version and the title becomes the default page title.
     */
    @JavascriptInterface
    fun TopbarShow(url: String, title: String) = this.launchWebPage("TopbarShow", url, title)

    /**
     * Opens the page with an empty title and the toolbar hidden.
     */
    @JavascriptInterface
    fun TopbarHide(url: String) = this.launchWebPage("TopbarHide", url, showToolbar = false)

    @JavascriptInterface
    fun ViewPicture(json: String) = this.handleUnitResultAndStringParam("ViewPicture", json)

    @JavascriptInterface
    fun CommonBack() {
        this.mLogger.i("CommonBack run")
        val context = this.mContextRef.get() ?: return
        // Only an Activity can be finished; any other context is logged and left alone.
        if (context is Activity) context.finish()
        else WebLogger.w("can not finish page:$context")
    }

    @JavascriptInterface
    fun getPhoneNumber(): String = this.handleStringResultAndUnitParam("getPhoneNumber")

    @JavascriptInterface
    fun JsShowTopBar() {
        this.mLogger.i("JsShowTopBar run")
        // Works through an event rather than the context, so it still takes effect after the
        // context has been collected.
        WebEventCenter.postEvent(WebEventCenter.UpdateToolbarVisibleEvent(true))
    }

    @JavascriptInterface
    fun JsHideTopBar() {
        this.mLogger.i("JsHideTopBar run")
        WebEventCenter.postEvent(WebEventCenter.UpdateToolbarVisibleEvent(false))
    }

    @JavascriptInterface
    fun getWorkerCardNumber(): String = this.handleStringResultAndUnitParam("getWorkerCardNumber")

    @JavascriptInterface
    fun DownloadCard(imageUrl: String) = this.handleUnitResultAndStringParam("DownloadCard", imageUrl)

    @JavascriptInterface
    fun scan() = this.handleUnitResultAndParam("scan")

    @JavascriptInterface
    fun openSearchbar() = this.handleUnitResultAndParam("openSearchbar")

    @JavascriptInterface
    fun closeSearchbar() = this.handleUnitResultAndParam("closeSearchbar")

    @JavascriptInterface
    fun getLocation(): String = this.handleStringResultAndUnitParam("getLocation")

    @JavascriptInterface
    fun refreshLocation() {
        this.mLogger.i("refreshLocation run")
        WebEventCenter.postEvent(WebEventCenter.RefreshLocationEvent())
    }

    @JavascriptInterface
    fun getQRCode(url: String) {
        this.mLogger.i("getQRCode with data:$url")
        WebEventCenter.postEvent(WebEventCenter.DetectQRCodeEvent(url))
    }

    @JavascriptInterface
    fun ConnectVPN() = this.handleUnitResultAndParam("ConnectVPN")

    @JavascriptInterface
    fun goUserProfile(json: String) = this.handleUnitResultAndStringParam("goUserProfile", json)

    @JavascriptInterface
    fun goPay(outTradeNo: String) = this.handleUnitResultAndStringParam("goPay", outTradeNo)

    @JavascriptInterface
    fun jumpToBank() = this.handleUnitResultAndParam("jumpToBank")

    @JavascriptInterface
    fun openNativePage(url: String) = this.launchWebPage("openNativePage", url)

    @JavascriptInterface
    fun checkUpdate() = this.handleUnitResultAndParam("checkUpdate")

    @JavascriptInterface
    fun JumpToCamera() = this.handleUnitResultAndParam("JumpToCamera")

    @JavascriptInterface
    fun hitInternalSearchKey(key: String) = this.handleUnitResultAndStringParam("hitInternalSearchKey", key)

    @JavascriptInterface
    fun openChatGroup(groupId: String) = this.handleUnitResultAndStringParam("openChatGroup", groupId)

    @JavascriptInterface
    fun ViewProfile(email: String) = this.handleUnitResultAndStringParam("ViewProfile", email)

    @JavascriptInterface
    fun showForumDialog(url: String) = this.handleUnitResultAndStringParam("showForumDialog", url)

    /**
     * The JavaScript number arrives as an Int and is passed to the handler registered as
     * changeButtonTab.
     */
    @JavascriptInterface
    fun changeButtonTab(data: Int) = this.handleUnitResultAndIntegerParam("changeButtonTab", data)

    @JavascriptInterface
    fun removeLoadingCar() = this.handleUnitResultAndParam("removeLoadingCar")

    @JavascriptInterface
    fun removeAttentionRedDot(json: String) = this.handleUnitResultAndStringParam("removeAttentionRedDot", json)

    @JavascriptInterface
    fun removeDiscoverTabRedDot(data: Int) = this.handleUnitResultAndIntegerParam("removeDiscoverTabRedDot", data)

    @JavascriptInterface
    fun checkApprovalNumber(json: String) = this.handleUnitResultAndStringParam("checkApprovalNumber", json)

    /**
     * Unlike the other event methods, nothing is logged before the event is posted.
     */
    @JavascriptInterface
    fun i18nNetworkDetectionSend(json: String) = WebEventCenter.postEvent(WebEventCenter.DetectNetworkEvent(json))

    /******************** private ************************/

    private fun runOnUiThread(block: () -> Unit) = DIMWebLauncher.uiHandler.post { block() }

    /**
     * Defaults give an empty title and a visible toolbar; for example, native_open_url("x")
     * launches "x" with title "" and showToolbar true.
     */
    private fun launchWebPage(method: String, url: String, title: String = "", showToolbar: Boolean = true) {
        this.mLogger.i("$method open web launcher:$url,title:$title,showToolbar:$showToolbar")
        val context = this.mContextRef.get() ?: return
        DIMWebLauncher.Builder().withUiParams(AbilityWebUiParams(defaultTitle = title, showToolbar = showToolbar)).launch(context, url)
    }

    private fun handleUnitResultAndStringParam(method: String, data: String) {
        this.mLogger.i("$method with data:$data")
        val context = this.mContextRef.get() ?: return
        // With no handler registered under this name, the safe call skips the invoke and the
        // JavaScript call has no effect.
        this.findHandler<Unit, String>(method)?.invoke(context, data)
    }

    private fun handleUnitResultAndIntegerParam(method: String, data: Int) {
        this.mLogger.i("$method with data:$data")
        val context = this.mContextRef.get() ?: return
        this.findHandler<Unit, Int>(method)?.invoke(context, data)
    }

    private fun handleUnitResultAndParam(method: String) {
        this.mLogger.i("$method run")
        val context = this.mContextRef.get() ?: return
        this.findHandler<Unit, Unit>(method)?.invoke(context, Unit)
    }

    /**
     * Returns an empty string in three cases: the context is gone, no handler is registered, or
     * the handler returns null.
     */
    private fun handleStringResultAndUnitParam(method: String): String {
        this.mLogger.i("$method run")
        val context = this.mContextRef.get() ?: return ""
        return this.findHandler<String, Unit>(method)?.invoke(context, Unit) ?: ""
    }
}
