/*
 * Declares the work item for the type "open_red_envelope"; its execute pulls the vchannel id, red
 * envelope id and key out of the action's params, each cast with as? so a missing or non-string
 * value becomes null.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context

import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem

class RedEnvelopeWorkItem : WorkItem() {

    companion object {
        const val TYPE = "open_red_envelope"
    }

    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val params = action.params
        val vchannelId = params["vchannel_id"] as? String
        val redEnvelopeId = params["redenvelope_id"] as? String
        val key = params["key"] as? String
    }
}
