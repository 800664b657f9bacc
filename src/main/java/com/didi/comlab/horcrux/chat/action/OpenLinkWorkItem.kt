/*
 * Opens a link through the DIM UI event handler as event 10006. The link comes from
 * mobile_content.link when present, and otherwise from the link param. Success is reported even
 * when no handler is set; only an exception thrown while dispatching produces a failure.
 */
package com.didi.comlab.horcrux.chat.action

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.DIM

class OpenLinkWorkItem : WorkItem() {

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        //try to find link(http,https,scheme)
        val link = action.params["link"] as? String
        //如果存在 mobile_content, 使用 Plain Link.
        val content = action.params["mobile_content"] as? Map<*, *>

        // A mobile_content that is not a map, or a link that is not a string, yields null here.
        val mobileLink = content?.get("link") as? String
        //if not exists skip
        if (link.isNullOrEmpty() && mobileLink.isNullOrEmpty()) {
            callback?.onFailed(HandyActionException("can not handle type:${this.type} with empty link!"))
            return
        }
        runCatching {

            // mobile_content takes priority: with link "a" and mobile link "b", the url is "b".
            // The check above guarantees that at least one is non-empty.
            val url = if (!mobileLink.isNullOrEmpty()) mobileLink else link ?: ""

            // 10006: open the link in a custom webview
            DIM.getUIEventHandler()?.handle(
                    10006,
                    mapOf("url" to url),
                    context = context
            )
        }.onSuccess {
            callback?.onSuccess("")
        }.onFailure {
            callback?.onFailed(HandyActionException("can not open link", it))
        }
    }

    override val type: String
        get() = TYPE_OPEN_LINK

    companion object {
        const val TYPE_OPEN_LINK = "open_link"
    }
}
