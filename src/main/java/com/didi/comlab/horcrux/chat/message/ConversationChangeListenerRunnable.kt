/*
 * Logs a debug line and redraws the whole message list after a posted change to the conversation's
 * oppositeReadTs.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class ConversationChangeListenerRunnable(private val listener: ConversationChangeListener<*>) : Runnable {
    override fun run() {
        listener.viewModel.mLogger.d("notifyDataSetChanged by TYPE_OPPOSITE_READ_TS")
        listener.viewModel.messageRecyclerAdapter.notifyDataSetChanged()
    }
}
