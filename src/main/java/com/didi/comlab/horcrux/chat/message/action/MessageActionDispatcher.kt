/*
 * Routes a named message action to the handler registered for that name. registerActionHandler
 * fills a name-to-handler map from each handler's getActionNames. handle checks that the Realm
 * message is still valid, then passes a detached copy of it to the matching handler. Handlers must
 * be registered before handle is called, and a name with no handler does nothing.
 */
package com.didi.comlab.horcrux.chat.message.action

import android.app.Activity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.handler.MessageActionHandler
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import io.realm.Realm

class MessageActionDispatcher {
    private val actionHandlerMap = mutableMapOf<String, MessageActionHandler>()

    /**
     * If a later handler reports a name that is already registered, it replaces the earlier
     * handler for that name.
     */
    fun registerActionHandler(activity: Activity, handlers: List<MessageActionHandler>) {
        handlers.forEach { handler ->
            handler.getActionNames(activity).forEach { actionName ->
                actionHandlerMap[actionName] = handler
            }
        }
    }

    /**
     * Each handler once, also one registered under several names.
     */
    fun getActionHandlerList() = actionHandlerMap.values.distinct()

    fun handle(
            activity: Activity,
            actionName: String,
            conversation: Conversation,
            message: Message,
            viewModel: MessageViewModel,
            realm: Realm
    ) {
        if (!message.isValid) {
            Herodotus.w("NotificationMessage is not valid")
            return
        }
        // copyFromRealm returns an unmanaged in-memory copy, so the handler gets a detached object
        // rather than the live Realm-managed one.
        val messageModel = realm.copyFromRealm(message)
        // The safe call means an unregistered action name is silently ignored.
        actionHandlerMap[actionName]?.execute(activity, actionName, conversation, messageModel, viewModel, realm)
    }
}
