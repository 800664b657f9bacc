/*
 * Handles an "open_voip" action by passing all of its params unchanged to the registered UI event
 * handler as a join-conference-call event. Success is reported unless the handler throws.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler

class OpenVoipWorkItem : WorkItem() {

    companion object {

        const val TYPE = "open_voip"
    }

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val resultRunCatching = runCatching {
            // If no UI event handler is registered, the ?. call yields null without throwing, so
            // success is still reported.
            DIM.getUIEventHandler()?.handle(
                    DIMUIEventHandler.OPT_CLICK_JOIN_CONFERENCE_CALL,
                    action.params,
                    context = context)
        }
        if (resultRunCatching.isSuccess) callback?.onSuccess("")
        resultRunCatching.exceptionOrNull()?.let {
            callback?.onFailed(HandyActionException("can not open voip", it))
        }
    }

    override val type: String get() = TYPE

}
