/*
 * Defines one message action: the adapter calls shouldShowAction and getActionItem to build a row,
 * and execute runs on tap.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

interface MessageActionHandler {
    fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean
    fun execute(activity: Activity, actionName: String, conversation: Conversation,
                message: Message, viewModel: MessageViewModel, realm: Realm)
    fun getActionNames(activity: Activity): Array<out String>
    fun getActionItem(activity: Activity, conversation: Conversation,
                      message: Message): MessageActionItem

    /**
     * getActionType keys the registry's per-menu maps, getActionId keys config entries and blank
     * ids are skipped, and getSort orders only the long-click list, highest first.
     */
    fun getActionType(): String
    fun getActionId(): String
    fun getSort(): Int
}
