/*
 * Handles an "open_link" action by taking the URL from params, preferring mobile_content.link over
 * link. The URL opens in the built-in web launcher with the team's auth header when its host
 * belongs to mAuthHosts, and through the registered UI event handler otherwise. Exceptions thrown
 * while opening are caught and reported as a HandyActionException.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import android.net.Uri
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.unite.base.AbilityWebMiscParams
import java.util.Locale

class OpenLinkWorkItem : WorkItem() {

    companion object {

        const val TYPE = "open_link"
    }

    /**
     * Hosts whose pages are opened with the auth header; a host matches when it equals an entry or
     * ends in a dot plus the entry.
     */
    private val mAuthHosts = listOf("intranet.example")

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val link: String? = action.params["link"] as? String
        //响应中兼容，如果 mobile_content link为空，使用 Text 中的 link, mobile_content link 不为空则使用它
        val mobileLink: String? = (action.params["mobile_content"] as? Map<*, *>)?.get("link") as? String
        if (link.isNullOrEmpty() && mobileLink.isNullOrEmpty()) {
            callback?.onFailed(HandyActionException(
                    "can not handle type:${type} with empty link!"))
            return
        }
        val linkUrl = mobileLink ?: link ?: ""
        val resultRunCatching = runCatching {
            val host = Uri.parse(linkUrl)?.host?.toLowerCase(Locale.ROOT) ?: ""
            // Example: "a.intranet.example" matches through the dot suffix, while
            // "xintranet.example" does not. A URL with no host gives "", which matches nothing.
            val isAuthHost = mAuthHosts.any { host == it || host.endsWith(".$it") }
            // without a current team there is nothing to open with
            val authHeader = TeamContext.current()?.getAuthHeader() ?: return
            if (isAuthHost) {
                val misc = AbilityWebMiscParams(authHeader)
                DIMWebLauncher
                        .Builder()
                        .withMiscParams(misc)
                        .launch(context, linkUrl, false)
            } else {
                DIM.getUIEventHandler()?.handle(
                        DIMUIEventHandler.OPT_CLICK_URL_LOAD,
                        mapOf("url" to linkUrl),
                        context = context);

            }
        }
        if (resultRunCatching.isSuccess) callback?.onSuccess("")
        resultRunCatching.exceptionOrNull()?.let {
            callback?.onFailed(HandyActionException("can not open link", it))
        }
    }

    override val type: String get() = TYPE

}
