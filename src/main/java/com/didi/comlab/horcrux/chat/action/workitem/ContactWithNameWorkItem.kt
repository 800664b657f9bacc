/*
 * Handles a "contact_with_name" action by opening a private chat for the "name" param. Success is
 * reported right after the launch call, and failure is logged and reported when the name is
 * missing or is not a string.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.core.log.Herodotus

class ContactWithNameWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val name = action.params["name"] as? String
        // Only null is rejected here, so an empty string still reaches the launcher.
        if (name != null) {
            DIMMessageActivityLauncher.createPrivateAndLaunch(context, name)
            callback?.onSuccess("")
        } else {
            Herodotus.w("can not get name to from action:" + action)
            callback?.onFailed(Throwable("can not get name to from action:" + action))
        }
    }

    companion object {
        const val TYPE = "contact_with_name"
    }
}
