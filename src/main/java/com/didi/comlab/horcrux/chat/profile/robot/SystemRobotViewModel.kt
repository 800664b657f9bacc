/*
 * Backs the system robot settings screen, which has one notification switch for a conversation
 * read from the personal Realm. newInstance resolves the channel id, the realm and the
 * conversation, and returns null if any of them is missing. The model then listens to that
 * conversation: it refreshes bindings on changes and finishes the activity once the conversation
 * is deleted. Tapping the switch runs the mute toggle action, and close detaches the listener
 * before closing the realm.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySystemRobotBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class SystemRobotViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivitySystemRobotBinding,
        private val realm: Realm,
        internal val vchannelId: String,
        private val conversation: Conversation
) : HorcruxViewModel<HorcruxChatActivitySystemRobotBinding>(activity, binding) {

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivitySystemRobotBinding): SystemRobotViewModel? {
            val vchannelId = activity.intent.getStringExtra("vchannel_id") ?: return null
            val realm = TeamContext.current()?.personalRealm() ?: return null
            // The realm was obtained before this lookup, so it is closed here before returning
            // null rather than left open.
            val conversation = ConversationHelper.fetchByVid(realm, vchannelId) ?: run {
                realm.close()
                return null
            }
            return SystemRobotViewModel(activity, binding, realm, vchannelId, conversation)
        }
    }

    val onClickBack = View.OnClickListener { activity.finish() }

    val notifyAll: Boolean
        get() {
            // Returns false whenever the conversation has been invalidated or has no preference,
            // so a deleted Realm object's fields are never read.
            return if (!conversation.isValid || conversation.preference == null) false else NotificationType.isNotifyAll(ConversationPreferenceHelper.getNotification(conversation))
        }

    private val conversationChangeListener = RealmObjectChangeListener<Conversation> { t, cs ->
        cs ?: return@RealmObjectChangeListener
        if (cs.isDeleted || !t.isValid) {
            activity.finish()
        } else {
            notifyChange()
        }
    }

    init {
        conversation.addChangeListener(conversationChangeListener)

        // The switch's starting position is read from notifyAll once, during setup.
        binding.itemNotification.setData(
                titleResId = R.string.horcrux_chat_robot_message_notification,
                switchMode = true,
                defaultSwitch = notifyAll,
                onClick = {
                    ConversationActionHelper.onActionMuteOrNot(vchannelId)
                            .doOnSubscribe { binding.itemNotification.enable(false) }
                            .doFinally { binding.itemNotification.enable(true) }
                            .subscribe({}, { error -> DIMExceptionHandler.handle(error) })
                }
        )
    }

    override fun close() {
        super.close()
        // Listeners are removed before the realm closes, because Realm objects cannot be used once
        // their realm is closed.
        conversation.removeAllChangeListeners()
        realm.close()
    }
}
