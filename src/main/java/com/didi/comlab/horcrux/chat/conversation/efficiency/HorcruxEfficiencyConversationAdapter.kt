/*
 * Shows one row per category below a session header, opens a category's own screen on a tap and,
 * when showSectionManager is set, adds a footer that opens the category manager. open() fetches
 * the categories from mRealm, attaches mCategoriesListener to the live results and loads them at
 * once. Every later change to those results goes through reload(), which replaces the adapter data
 * with CategoryItem values that hold only an id. convert() looks each category and its
 * conversations up again by that id, so a row is drawn from current data. close() detaches the
 * listener before handing over to super.close().
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryDetailActivity
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryItem
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerActivity
import com.didi.comlab.horcrux.chat.conversation.section.SectionConversationStickyView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category

import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * The conversation list of the efficiency mode when each category opens on a page of its own:
 * one row a category under the session header, a tap opens the category's conversations; with
 * showSectionManager the last row leads to the category manager.
 */
class HorcruxEfficiencyConversationAdapter(context: Context, teamContext: TeamContext, showSectionManager: Boolean)
    : AbsEfficiencyConversationAdapter<CategoryItem, BaseViewHolder>(context, teamContext) {

    /**
     * The header's collapse button folds every category, and isHeaderVisible() asks this view.
     */
    private val mHeaderView = EfficiencySessionHeaderView(context)
    /**
     * Null until open() runs; it is kept so that close() can detach the listener from the same
     * results.
     */
    private var mCategories: RealmResults<Category>? = null
    /**
     * The listener is held in a field so that the instance attached in open() is the one removed
     * in close().
     */
    private val mCategoriesListener = RealmChangeListener<RealmResults<Category>> { reload(it) }

    init {
        mHeaderView.setOnCollapseCategoryClickListener {
            // The callback redraws every row, so each sticky view shows its category folded.
            CategoryHelper.setAllCategoryExpanded(mRealm, false) { notifyDataSetChanged() }
        }
        // Header rows come before the data, which is why scroll positions add
        // getHeaderLayoutCount().
        addHeaderView(mHeaderView)
        if (showSectionManager) {
            // The footer follows the last category row.
            val footer = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_item_conversation_section_button, null, false)
            footer.findViewById<TextView>(R.id.tv_section_manager).setOnClickListener { CategoryManagerActivity.start(context) }
            addFooterView(footer)
        }
        // A position with no item gives null from getItem, and then nothing opens.
        setOnItemClickListener { _, _, position ->
            getItem(position)?.let { CategoryDetailActivity.start(context, it.id) }
        }
    }

    /**
     * The recyclerView argument is not used; the list comes only from mRealm.
     */
    override fun open(recyclerView: RecyclerView) {
        // Every category, the sync's "empty" placeholder (ungrouped: the conversations in no category) too.
        mCategories = CategoryHelper.fetchCategories(mRealm, false).also {
            // The change listener fires only on later changes, so reload() is also called here to
            // fill the list now.
            it.addChangeListener(mCategoriesListener)
            reload(it)
        }
    }

    override fun close() {
        mCategories?.removeChangeListener(mCategoriesListener)
        super.close()
    }

    private fun reload(categories: RealmResults<Category>) {
        // Only ids are stored, and convert() fetches the rest. Empty results give an empty list
        // while the header and footer stay.
        setNewData(categories.map { CategoryItem(it.id) }.toMutableList())
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The row view is built in code, and its width matches the list.
        val view = SectionConversationStickyView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: CategoryItem) {
        // If no category has this id any more, the row is not updated.
        val category = CategoryHelper.fetchById(mRealm, item.id) ?: return
        val conversations = ConversationHelper.fetchByCategoryId(mRealm, item.id, false, false, false)
        (helper.itemView as SectionConversationStickyView).update(ExpandableWrapper(category, conversations))
    }

    /**
     * For example, with one header row and data [A, B, C] where only B has an unread conversation,
     * position is 1 and the list scrolls to adapter position 2. With no unread conversation,
     * indexOfFirst gives -1 and nothing scrolls.
     */
    override fun scrollToNextUnreadItemIfCould() {
        // The rows are categories: the first one holding an unread conversation is brought up.
        val position = getData().indexOfFirst {
            ConversationHelper.fetchByCategoryId(mRealm, it.id, false, true, false).isNotEmpty()
        }
        if (position >= 0) {
            getRecyclerView()?.smoothScrollToPosition(position + getHeaderLayoutCount())
        }
    }

    override fun isHeaderVisible(): Boolean = mHeaderView.isHeaderVisible()

    /**
     * canScrollVertically(1) is true while more content lies below. With no recycler view the
     * answer is false.
     */
    override fun canScrollToBottom(): Boolean = getRecyclerView()?.canScrollVertically(1) ?: false
}
