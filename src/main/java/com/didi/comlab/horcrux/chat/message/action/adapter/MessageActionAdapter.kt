/*
 * Supplies the long-press message menu by filling its dispatcher with the registry's long-click
 * handlers.
 */
package com.didi.comlab.horcrux.chat.message.action.adapter

import android.app.Activity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionDispatcher
import com.didi.comlab.horcrux.chat.message.action.handler.DIMMessageActionHandlerRegistry
import com.didi.comlab.horcrux.core.TeamContext
import io.realm.Realm

class MessageActionAdapter(activity: Activity, teamContext: TeamContext,
                           realm: Realm, viewModel: MessageViewModel) :
    MessageActionBaseAdapter(activity, teamContext, realm, viewModel) {

    override fun createActionDispatcher(): MessageActionDispatcher {
        return MessageActionDispatcher().also {
            // The registry returns non-null handlers sorted by descending getSort(), so handlers
            // with sorts 10, 30, 20 arrive as 30, 20, 10.
            it.registerActionHandler(activity, DIMMessageActionHandlerRegistry.longClickRegistered)
        }
    }
}
