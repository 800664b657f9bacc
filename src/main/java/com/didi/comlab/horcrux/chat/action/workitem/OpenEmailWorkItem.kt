/*
 * Turns an "open_email" action into a bottom sheet that either sends mail to the address in the
 * "email" param or copies that address. execute rejects a missing or empty address, shows the
 * sheet, and then reports success at once, before the user makes any choice. Both options run
 * later inside the sheet's listener.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.SystemUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.log.Herodotus

class OpenEmailWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val email = action.params["email"] as? String
        if (email.isNullOrEmpty()) {
            Herodotus.w("can not get email from action:" + action)
            callback?.onFailed(Throwable("can not get email from action:" + action))
            return
        }

        CommonBottomSheet.StringBuilder(context)
            .items(listOf(context.getString(R.string.horcrux_chat_send_email),
                context.getString(R.string.horcrux_chat_action_copy)))
            .cancelView()
            .cancelable(true)
            .listener { item, _ ->
                when (item) {
                    // Case 0 matches the first list entry, send email, and case 1 matches copy.
                    0 -> {
                        if (context is Activity) {
                            // The address is wrapped as a mailto: URI before it is passed to the
                            // link helper.
                            SystemUtil.openLinkWithBrowser(context, "mailto:$email")
                        } else {
                            // Any Context that is not an Activity gets the same call-failed string
                            // that the phone item uses, not an email-specific message.
                            context.toast(R.string.horcrux_base_call_failed)
                        }
                    }
                    1 -> {
                        if (SystemUtil.copyTextToClipboard(context, email)) {
                            context.toast(R.string.horcrux_base_copied)
                        }
                    }
                }
            }.build().show()

        callback?.onSuccess("")
    }

    companion object {
        const val TYPE = "open_email"
    }
}
