/*
 * Abstract base for an object handed to page JavaScript: subclasses supply the many abstract
 * callbacks, and the base implements CommonBack with the context it holds. CommonBack is the only
 * method here marked @JavascriptInterface. Android lets page scripts call only methods that carry
 * this annotation, so an override is reachable from script only if the subclass annotates it.
 */
package com.didi.comlab.dim.common.webview.js

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface

import com.didi.comlab.dim.common.webview.util.WebViewLogUtil

abstract class AbsDidiInternalJsInterface(private val context: Context) {

    companion object {
        const val NAME = "android"
    }

    abstract fun getVPNUrlCallback(url: String)

    abstract fun JsShowTopBar()

    abstract fun native_open_url(url: String)

    abstract fun authToken(): String

    abstract fun getWorkerCardNumber(): String

    abstract fun getPhoneNumber(): String

    abstract fun i18nNetworkDetectionSend(info: String)

    abstract fun getVersionName(): String

    abstract fun hitInternalSearchKey(key: String)

    abstract fun DownloadCard(filePath: String)

    abstract fun refreshLocation()

    abstract fun getLocation(): String

    abstract fun TopbarShow(title: String)

    /**
     * TopbarShow exists in a one-string and a two-string form, so an implementation must handle
     * both signatures.
     */
    abstract fun TopbarShow(shouldHidePlusMark: String, discoverConfig: String)

    abstract fun TopbarHide(message: String)

    abstract fun changeButtonTab(talkTo: Int)

    abstract fun JumpToCamera()

    abstract fun scan()

    abstract fun goPay(type: String)

    abstract fun removeLoadingCar()

    abstract fun ConnectVPN()

    abstract fun checkUpdate()

    abstract fun jumpToBank()

    abstract fun checkApprovalNumber(approvalNumber: String)

    abstract fun openSearchbar()

    abstract fun closeSearchbar()

    abstract fun ViewProfile(id: String)

    abstract fun openChatGroup(id: String)

    abstract fun ViewPicture(JSONurl: String)

    abstract fun showShareMenu(content: String)

    abstract fun goUserProfile(uid: String)

    abstract fun getQRCode(url: String)

    abstract fun openNativePage(value: String)

    abstract fun getShareInfo(url: String)

    abstract fun removeDiscoverTabRedDot(value: Int)

    abstract fun removeAttentionRedDot(value: String)

    abstract fun showForumDialog(json: String)

    @JavascriptInterface
    fun CommonBack() {
        WebViewLogUtil.i("js call didi function:CommonBack")
        (context as? Activity)?.finish() ?: run {
            WebViewLogUtil.i("can not finish page:$context")
        }
    }
}
