/*
 * Routes conversation events to subclasses: the scene must be a Conversation, and an OPT_UPDATED
 * operation reaches onUpdated with its change set, an empty map when the data is null.
 */
package com.didi.comlab.horcrux.core.event

import android.content.Context

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

/**
 * The abstract conversation specific event handler implementation.
 *
 * Handle conversation specific events.
 */
abstract class DIMConversationEventHandler : DIMEventHandler() {

    companion object {
        const val OPT_MEMBER_JOINED = 10001
        const val OPT_MEMBER_LEFT = 10002
        const val OPT_UPDATED = 10009
    }

    private val mLogger = DIMLogger.getLogger(javaClass)

    override fun onHandle(operation: Int, data: Map<String, Any>?, eventScene: Any?, context: Context?) {
        (eventScene as? Conversation)
                ?.let {
                    when (operation) {
                        OPT_UPDATED -> onUpdated(it, data ?: emptyMap())
                    }
                }
                ?: mLogger.w("Cannot handle event[$operation:$data], eventScene is null!")
    }

    protected abstract fun onUpdated(conversation: Conversation, changeSet: Map<String, Any>)
}
