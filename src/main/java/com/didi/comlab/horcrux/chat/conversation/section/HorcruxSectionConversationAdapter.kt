package com.didi.comlab.horcrux.chat.conversation.section

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

import io.realm.OrderedRealmCollection
import io.realm.OrderedRealmCollectionChangeListener

/**
 * The conversation list of the efficiency mode when categories are shown in place: each category
 * is a sticky section that expands to the conversations filed under it.
 */
class HorcruxSectionConversationAdapter(context: Context, teamContext: TeamContext)
    : AbsSectionConversationAdapter(context, teamContext) {

    override fun open(recyclerView: RecyclerView) {
        // Every category, the sync's "empty" placeholder (ungrouped: the conversations in no category) too.
        val categories = CategoryHelper.fetchCategories(mRealm, false)
        updateDataSet(categories, categories.associate {
            it.id to ConversationHelper.fetchByCategoryId(mRealm, it.id, false, false, false)
        })
        notifyDataSetChanged()
    }

    /** A category made, renamed, deleted or put in another place: the sections are built again. */
    override fun createParentCollectionListener() =
            OrderedRealmCollectionChangeListener<OrderedRealmCollection<Category>> { _, _ -> mRecyclerView?.let { open(it) } }

    /** The header's collapse button folds every section. */
    override fun resetExistInCategory() {
        CategoryHelper.setAllCategoryExpanded(mRealm, false) {
            if (!mRealm.isClosed) {
                open(mRecyclerView ?: return@setAllCategoryExpanded)
            }
        }
    }

    /** A tap on the sticky header: the list goes to that section and opens it if it is folded. */
    fun smoothScrollToSectionAndExpand(position: Int) {
        val wrapper = flatItemList.getOrNull(position - headerCount) ?: return
        if (wrapper.isParent && !wrapper.isExpanded) {
            parentExpandedFromViewHolder(position)
            wrapper.parent?.let { CategoryHelper.setCategoryExpanded(teamContext, it.id, true) }
        }
        mRecyclerView?.smoothScrollToPosition(position)
    }

    override fun scrollToNextUnreadItemIfCould() {
        val recyclerView = mRecyclerView ?: return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val items = flatItemList
        if (items.isEmpty()) {
            return
        }
        // The search starts after the first row shown and wraps to the top of the list.
        val first = (manager.findFirstVisibleItemPosition() - headerCount).coerceIn(0, items.size - 1)
        val unread = ((first + 1 until items.size) + (0..first)).firstOrNull {
            val child = items[it].child
            child != null && child.unreadCount > 0
        } ?: return
        recyclerView.smoothScrollToPosition(unread + headerCount)
    }

    override fun isHeaderVisible(): Boolean = mSectionHeaderView.isHeaderVisible()

    override fun canScrollToBottom(): Boolean = mRecyclerView?.canScrollVertically(1) ?: false
}
