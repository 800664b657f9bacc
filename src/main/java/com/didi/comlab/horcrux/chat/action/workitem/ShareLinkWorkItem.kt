/*
 * Handles the "share_link" action by passing the url from the action's params to ForwardPicker's
 * external-link sharing, using the calling Activity. Every failure is thrown inside one try block,
 * so the callback gets either onFailed or onSuccess, never both.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker

class ShareLinkWorkItem : WorkItem() {

    companion object {
        const val TYPE = "share_link"
    }

    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        try {
            val url = action.params["url"] as? String
            // Null and empty strings both fail here, for example when the params map has no "url"
            // entry.
            if (url.isNullOrEmpty()) {
                throw Throwable("can not get url from action params:$action")
            }
            // A non-Activity context is turned into a thrown error as well, so it is reported
            // through onFailed.
            val activity = context as? Activity ?: throw Throwable("context is not an Activity:$context")
            ForwardPicker.sharedExternalLink(activity, url, null, null, null)
        } catch (e: Throwable) {
            callback?.onFailed(e)
            return
        }
        // Reached only when the share call returned without throwing, since the catch returns
        // early.
        callback?.onSuccess("")
    }
}
