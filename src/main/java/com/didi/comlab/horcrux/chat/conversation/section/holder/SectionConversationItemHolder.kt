/*
 * Binds one conversation row by data-binding the item view and attaching a new
 * ConversationItemViewModel built from the activity, binding, current team context, Realm and
 * conversation.
 */
package com.didi.comlab.horcrux.chat.conversation.section.holder

import android.app.Activity
import android.view.View

import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.conversation.adapter.realm.ChildViewHolder
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.log.Herodotus

import io.realm.Realm

class SectionConversationItemHolder(itemView: View) : ChildViewHolder<Conversation>(itemView) {

    fun update(activity: Activity, realm: Realm, conversation: Conversation) {
        // A conversation that is no longer valid in Realm is logged and skipped, and the row keeps
        // whatever it was bound to before.
        if (!conversation.isValid) {
            Herodotus.w("Conversation not valid")
            return
        }

        val binding = DataBindingUtil.bind<HorcruxChatItemConversationBinding>(itemView)
        binding?.let {
            // Because let is inline, this return leaves update itself, so with no current team
            // context the row stays unbound.
            val context = TeamContext.current() ?: return
            val vm = ConversationItemViewModel(activity, binding, context, realm, conversation)
            binding.vm = vm
            // Applies the new view model now rather than on the next frame, so a recycled row does
            // not briefly show the old conversation.
            binding.executePendingBindings()
        }
    }
}
