/*
 * Starts the QR-code join-channel screen from a "join_group" action once its "id", "token" and
 * "uid" params are all present as strings. The params are checked in that order, and only the
 * first missing one is logged and reported to the callback as a failure. On success the callback
 * is told right after the screen is started.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity
import com.didi.comlab.horcrux.core.log.Herodotus

class JoinGroupWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val id = action.params["id"] as? String
        // These checks reject only null, so empty strings pass through unchanged.
        if (id != null) {
            val token = action.params["token"] as? String
            if (token != null) {
                val uid = action.params["uid"] as? String
                if (uid != null) {
                    // The arguments go in the order id, uid, token, which differs from the order
                    // the params are read above.
                    JoinChannelDialogHostActivity.startForQRCode(context, id, uid, token)
                    callback?.onSuccess("")
                } else {
                    Herodotus.w("can not get uid from action:" + action)
                    callback?.onFailed(Throwable("can not get uid from action:" + action))
                }
            } else {
                Herodotus.w("can not get token from action:" + action)
                callback?.onFailed(Throwable("can not get token from action:" + action))
            }
        } else {
            Herodotus.w("can not get id from action:" + action)
            callback?.onFailed(Throwable("can not get id from action:" + action))
        }
    }

    companion object {
        const val TYPE = "join_group"
    }
}
