/*
 * Forwards all action params unchanged to the DIM UI event handler as event 10021 to start a voip
 * call. Nothing is validated first. Success is reported even when no handler is set, and only an
 * exception thrown during dispatch produces a failure.
 */
package com.didi.comlab.horcrux.chat.action

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.HandyActionException
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.DIM

class OpenVoipWorkItem : WorkItem() {

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        runCatching {

            val data = action.params

            // 10021: open a voip call with the action params
            DIM.getUIEventHandler()?.handle(
                    10021,
                    data,
                    context = context
            )
        }.onSuccess {
            callback?.onSuccess("")
        }.onFailure {
            callback?.onFailed(HandyActionException("can not open voip", it))
        }

    }

    override val type: String
        get() = "open_voip"
}
