/*
 * Turns a "call_phone" action into a bottom sheet that offers to dial the phone number from the
 * action's params, save it to contacts, or copy it. execute checks the number, shows the sheet,
 * and reports success to the callback as soon as the sheet is shown, so the callback never learns
 * which option the user picked. Dialing goes through callingPhone, which needs an Activity so that
 * the CALL_PHONE permission can be requested first.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.Manifest
import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.SystemUtil
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.log.Herodotus

class CallPhoneWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        // A missing key or a non-String value casts to null, so it fails the check below just as
        // an empty string does.
        val phone = action.params["phone"] as? String
        if (phone.isNullOrEmpty()) {
            Herodotus.w("can not get phone number from action:" + action)
            callback?.onFailed(Throwable("can not get phone number from action:" + action))
            return
        }

        CommonBottomSheet.StringBuilder(context)
            .items(listOf(context.getString(R.string.horcrux_base_call_phone_dialog_title),
                context.getString(R.string.horcrux_base_save_to_contacts),
                context.getString(R.string.horcrux_base_copy)))
            .cancelView()
            .cancelable(true)
            .listener { item, _ ->
                when (item) {
                    // The case numbers follow the order of the items list: 0 dials, 1 saves to
                    // contacts, 2 copies.
                    0 -> {
                        // callingPhone needs an Activity to request the permission, so any other
                        // Context gets the call-failed toast instead.
                        if (context is Activity) {
                            callingPhone(context, phone)
                        } else {
                            context.toast(R.string.horcrux_base_call_failed)
                        }
                    }
                    1 -> {
                        SystemUtil.addToContacts(context, phone)
                    }
                    2 -> {
                        if (SystemUtil.copyTextToClipboard(context, phone)) {
                            context.toast(R.string.horcrux_base_copied)
                        }
                    }
                }
            }.build().show()

        callback?.onSuccess("")
    }

    private fun callingPhone(activity: Activity, phone: String) {
        // The lambda places the call, and if SystemUtil.callPhone returns false the call-failed
        // toast is shown.
        activity.ensurePermission(arrayOf(Manifest.permission.CALL_PHONE)
            , {
                if (!SystemUtil.callPhone(activity, phone)) {
                    activity.toast(R.string.horcrux_base_call_failed)
                }
            })
    }

    companion object {
        const val TYPE = "call_phone"
    }
}
