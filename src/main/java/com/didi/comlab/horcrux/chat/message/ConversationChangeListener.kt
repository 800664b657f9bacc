/*
 * Reacts to Realm changes on a Conversation. It finishes the activity on deletion or invalidation.
 * Otherwise it handles each changed field by name, then notifies the view model, closes the popup
 * for a muted conversation and updates the input area from the changed object.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageBinding
import com.didi.comlab.horcrux.chat.message.view.MessageItemDecoration
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.realm.ObjectChangeSet
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener

class ConversationChangeListener<T : RealmModel>(
        val viewModel: MessageViewModel,
        val activity: MessageActivity,
        val binding: HorcruxChatActivityMessageBinding
) : RealmObjectChangeListener<Conversation> {

    override fun onChange(t: Conversation, changeSet: ObjectChangeSet?) {
        changeSet ?: return
        when {
            changeSet.isDeleted || !t.isValid -> activity.finish()
            else -> {
                changeSet.changedFields.forEach {
                    when (it) {
                        "oppositeReadTs" -> {
                            if (viewModel.actionPopupWindow.isShowing) {
                                viewModel.mPostNotify += 1
                            } else {
                                binding.root.post(ConversationChangeListenerRunnable(this))
                            }
                        }
                        "blockStatus" -> {
                            viewModel.messageRecyclerAdapter.updateItemDecoration(MessageItemDecoration.getBlockType(t.blockStatus))
                        }
                        "announcement" -> viewModel.initAnnouncementDialog(t)
                    }
                }
                // These steps run on every non-deleting change, whichever fields changed,
                // including fields with no case above.
                viewModel.notifyChange()
                if (viewModel.conversation.isMuted() && viewModel.actionPopupWindow.isShowing) {
                    viewModel.actionPopupWindow.dismiss()
                }
                binding.inputWrapper.update(t)
            }
        }
    }
}
