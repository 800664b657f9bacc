/*
 * Reacts to Realm changes on a Channel for the message screen. It finishes the activity once the
 * channel is deleted or invalid. Otherwise it dismisses an open action popup for a muted
 * conversation, posts a toolbar refresh to the view's queue and updates the input area.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageBinding
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import io.realm.ObjectChangeSet
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener

class ChannelChangeListener<T : RealmModel>(
        val viewModel: MessageViewModel,
        val activity: MessageActivity,
        val binding: HorcruxChatActivityMessageBinding
) : RealmObjectChangeListener<Channel> {

    override fun onChange(t: Channel, changeSet: ObjectChangeSet?) {
        // A null change set carries no field information, so the callback does nothing.
        changeSet ?: return
        if (changeSet.isDeleted || !t.isValid) {
            activity.finish()
        } else {
            if (viewModel.conversation.isMuted() && viewModel.actionPopupWindow.isShowing) {
                viewModel.actionPopupWindow.dismiss()
            }
            binding.root.post(ChannelChangeListenerRunnable(this))
            binding.inputWrapper.update(viewModel.conversation)
        }
    }
}
