package com.didi.comlab.horcrux.chat.conversation.classic

import android.app.Activity
import android.content.Context

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

import io.realm.Case
import io.realm.RealmResults
import io.realm.Sort

/**
 * The conversation list of the classic mode: every conversation not deleted, latest first, under the session
 * header; or, with a category, the conversations of that category (the category detail screen,
 * which shows no header and can be searched by name).
 */
class HorcruxClassicConversationAdapter(
        context: Context,
        teamContext: TeamContext,
        private val category: String?,
        private val inCategoryDetail: Boolean = false
) : AbsClassicConversationAdapter<Conversation, BaseViewHolder>(context, teamContext, R.layout.horcrux_chat_item_conversation) {

    private var mHeaderView: ClassicSessionHeaderView? = null
    private var mConversationsChangedListener: ((List<Conversation>) -> Unit)? = null

    init {
        setNewData(query(null))
        if (!inCategoryDetail) {
            mHeaderView = ClassicSessionHeaderView(context).also { addHeaderView(it) }
        }
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyConversationsChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyConversationsChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyConversationsChanged()
        })
    }

    private fun query(key: String?): RealmResults<Conversation> {
        // A deleted (hidden) conversation is left out until a newer message brings it back.
        val query = if (category == null) mRealm.where(Conversation::class.java).equalTo("deleted", false)
                else ConversationHelper.whereInCategory(mRealm, category).equalTo("deleted", false)
        if (!key.isNullOrEmpty()) {
            query.contains("name", key, Case.INSENSITIVE)
        }
        return query.sort("latestTs", Sort.DESCENDING).findAll()
    }

    override fun convert(helper: BaseViewHolder, item: Conversation) {
        if (!item.isValid) {
            return
        }
        val binding = DataBindingUtil.bind<HorcruxChatItemConversationBinding>(helper.itemView) ?: return
        binding.vm = ConversationItemViewModel(context as Activity, binding, teamContext, mRealm, item)
        binding.executePendingBindings()
    }

    /** The listener hears the conversations shown each time the list changes. */
    fun setConversationsChangedListener(listener: (List<Conversation>) -> Unit) {
        mConversationsChangedListener = listener
    }

    private fun notifyConversationsChanged() {
        if (isDataValid()) {
            mConversationsChangedListener?.invoke(getData())
        }
    }

    /** Shows the conversations whose name holds the key; an empty key shows them all again. */
    fun search(key: String?) {
        updateData(query(key))
        notifyConversationsChanged()
    }

    override fun scrollToNextUnreadItemIfCould() {
        val recyclerView = getRecyclerView() ?: return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val data = getData()
        if (!data.isValid || data.isEmpty()) {
            return
        }
        // The search starts after the first row shown and wraps to the top of the list.
        val first = (manager.findFirstVisibleItemPosition() - getHeaderLayoutCount()).coerceAtLeast(0)
        val unread = ((first + 1 until data.size) + (0..first.coerceAtMost(data.size - 1)))
                .firstOrNull { data[it]?.unreadCount ?: 0 > 0 } ?: return
        recyclerView.smoothScrollToPosition(unread + getHeaderLayoutCount())
    }

    override fun isHeaderVisible(): Boolean = mHeaderView?.isHeaderVisible() ?: false

    override fun canScrollToBottom(): Boolean = getRecyclerView()?.canScrollVertically(1) ?: false

}
