/*
 * Supplies the reaction row for a message, filling its dispatcher with the registry's reaction
 * handlers in registration order.
 */
package com.didi.comlab.horcrux.chat.message.action.adapter

import android.app.Activity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionDispatcher
import com.didi.comlab.horcrux.chat.message.action.handler.DIMMessageActionHandlerRegistry
import com.didi.comlab.horcrux.core.TeamContext
import io.realm.Realm

class MessageReactionAdapter(activity: Activity, teamContext: TeamContext,
                             realm: Realm, viewModel: MessageViewModel) :
        MessageActionBaseAdapter(activity, teamContext, realm, viewModel) {

    override fun createActionDispatcher(): MessageActionDispatcher {
        return MessageActionDispatcher().also {
            // The registry also fills this list from long-click config, which sends the types
            // like, dislike and ok here instead of to the long-click list.
            it.registerActionHandler(activity, DIMMessageActionHandlerRegistry.reactionRegistered)
        }
    }
}
