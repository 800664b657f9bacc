/*
 * Handles an "open_group" action by looking up the vchannel named in the action's params in the
 * team's personal Realm and opening its message screen. A Channel is first joined through the
 * channel API, and its screen only opens when the join reply has code 0. Any other valid vchannel
 * type opens directly. A vchannel that is missing or invalid in the local Realm shows a toast and
 * reports failure.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.VChannelHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.kotlin.isValid

class OpenGroupWorkItem : WorkItem() {

    companion object {

        const val TYPE = "open_group"
    }

    @SuppressLint("CheckResult")
    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        // A missing key and a non-String value both give null, which the next check treats like an
        // empty id. That path and the no-team path below return without calling the callback at
        // all.
        val vchannelId = action.params["vchannel_id"] as? String
        if (vchannelId.isNullOrEmpty()) {
            Herodotus.w("can not get vchannel id from action:$action")
            return
        }
        val teamContext = TeamContext.current() ?: return
        // use closes the Realm when the block ends, which can be before the join reply arrives.
        // The subscribers only touch vchannelId, context, action and callback, never the Realm
        // object.
        teamContext.personalRealm().use { val his =it
            val vchannel = VChannelHelper.fetchByVid(his, vchannelId)
            if (vchannel != null && vchannel.isValid()) {
                if (vchannel is Channel) {
                    teamContext.channelApi().joinChannel(vchannelId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Code 0 is the only reply that counts as joined. Here success is
                                // reported before the message screen starts, while the non-Channel
                                // branch below starts the screen first.
                                if (it.code == 0) {
                                    callback?.onSuccess("")
                                    HorcruxChatActivityNavigator.startMessageActivity(context, vchannelId)
                                } else {
                                    callback?.onFailed(Throwable("can not join vchannel[$vchannelId] from action:$action"))
                                }

                            }) {
                                // Transport or server errors are passed to the shared handler
                                // first, then reported to the caller as failure.
                                DIMExceptionHandler.handle(it)
                                callback?.onFailed(it)
                            }
                } else {
                    HorcruxChatActivityNavigator.startMessageActivity(context, vchannelId)
                    callback?.onSuccess("")
                }

            } else {
                context.toast(R.string.horcrux_base_cannot_find_vchannel)
                Herodotus.w("can not find local vchannel[$vchannelId] from action:$action")
                callback?.onFailed(Throwable("can not find local vchannel[$vchannelId] from action:$action"))
            }
        }

    }

    override val type: String get() = TYPE

}
