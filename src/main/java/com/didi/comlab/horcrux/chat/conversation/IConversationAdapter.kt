/*
 * Lists the operations a conversation list adapter offers its owner: binding to a RecyclerView,
 * refreshing, scroll queries and moves, and closing.
 */
package com.didi.comlab.horcrux.chat.conversation

import androidx.recyclerview.widget.RecyclerView

interface IConversationAdapter<T> {

    fun notifyDataSetChanged()

    fun bindToRecyclerView(recyclerView: RecyclerView)

    fun scrollToNextUnreadItemIfCould()

    fun isHeaderVisible(): Boolean

    fun canScrollToBottom(): Boolean

    fun close()

}
