/*
 * Computes the row's display state when the object is built: the pin and handle-later labels and
 * the two mute flags, all read from the Conversation and stored preference once. Its three
 * listeners do the work. A tap opens the chat by vchannelId, a long press builds a bottom sheet
 * from the registered actions filtered by shouldShow, and a slide-menu click picks an action by
 * the clicked view's id. Each action is an Rx stream observed on the main thread, with errors
 * passed to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.BaseObservable
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.menu.DIMConversationActionMenuRegistry
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBinding
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

/**
 * One row of the sectioned conversation list. A tap opens the chat; a long press lists the
 * conversation actions registered (DIMConversationActionMenuRegistry) that apply to it; the slide menu pins or unpins
 * the conversation, marks it to handle later or not, and mutes it (a group down to mentions, a p2p
 * chat entirely) or lets it notify again.
 */
class ConversationItemViewModel(
        val activity: Activity,
        val binding: HorcruxChatItemConversationBinding,
        val teamContext: TeamContext,
        val realm: Realm,
        val conversation: Conversation
) : BaseObservable() {

    private val vchannelId: String = conversation.vchannelId

    val isGroup: Boolean = conversation.isChannel()

    private val notification: String? = ConversationPreferenceHelper.getNotification(conversation)

    val notifyNever: Boolean = NotificationType.isNotifyNever(notification)

    val notifyMe: Boolean = NotificationType.isNotifyMention(notification)

    /**
     * Captured once, so the label still shows the old pin state until a new view model is built
     * for the row.
     */
    val pinText: String = activity.getString(if (conversation.pinned) R.string.horcrux_chat_unpin else R.string.horcrux_chat_pin)

    val markText: String = activity.getString(
            if (conversation.readLater) R.string.horcrux_chat_cancel_handle_later else R.string.horcrux_chat_handle_later)

    val itemClickListener = View.OnClickListener {
        DIMMessageActivityLauncher.launch(activity, vchannelId)
    }

    @SuppressLint("CheckResult")
    val itemLongClickListener = View.OnLongClickListener {
        // The filtered list keeps its order, and the titles come from it in the same order, so the
        // sheet's position indexes items directly.
        val items = DIMConversationActionMenuRegistry.getRegistered().filter { it.shouldShow(activity, vchannelId) }
        DIMCommonBottomSheet.StringBuilder(activity)
                .items(items.map { it.getTitle(activity, vchannelId) })
                .listener { position, _ ->
                    items[position].onClick(activity, vchannelId).observeOn(AndroidSchedulers.mainThread())
                            .subscribe({}, { DIMExceptionHandler.handle(activity, it) })
                }
                .build().show()
        // Returning true consumes the long press, so no tap is handled after it.
        true
    }

    @SuppressLint("CheckResult")
    val slideClickListener = View.OnClickListener { view ->
        val action = when (view.id) {
            R.id.item_pin -> ConversationActionHelper.onActionPinOrNot(vchannelId)
            // The new state is the opposite of readLater as captured at build time; for example,
            // true sends false.
            R.id.item_mark -> ConversationActionHelper.onActionReadLaterOrNot(vchannelId, !conversation.readLater)
            // A group toggles mention-only notification, while a p2p chat toggles a full mute.
            R.id.item_mute -> if (isGroup) {
                ConversationActionHelper.onActionMentionOrNot(vchannelId)
            } else {
                ConversationActionHelper.onActionMuteOrNot(vchannelId)
            }
            else -> return@OnClickListener
        }
        // View ids not in the menu return before any stream is built, and the subscription is not
        // kept, so nothing here disposes it.
        action.observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { DIMExceptionHandler.handle(activity, it) })
    }
}
