/*
 * Base RecyclerView adapter that shows conversations grouped by category as expandable sections,
 * with one header and one footer when there is data. Attaching to a RecyclerView calls the open
 * hook and stores the view. Detaching removes the data listeners, closes the personal Realm and
 * clears the stored view. Parent rows are Category objects bound into sticky holders, and child
 * rows are Conversation objects bound with the shared Realm. Subclasses must implement
 * resetExistInCategory, which the shared section header view calls back into, and may override
 * open.
 */
package com.didi.comlab.horcrux.chat.conversation.section

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.IConversationAdapter
import com.didi.comlab.horcrux.chat.conversation.section.holder.SectionConversationFooterHolder
import com.didi.comlab.horcrux.chat.conversation.section.holder.SectionConversationHeaderHolder
import com.didi.comlab.horcrux.chat.conversation.section.holder.SectionConversationItemHolder
import com.didi.comlab.horcrux.chat.conversation.section.holder.SectionConversationStickyHolder
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.conversation.adapter.realm.RealmExpandableRecyclerAdapter
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

/**
 * Category is the parent type and Conversation the child type of each expandable group.
 */
abstract class AbsSectionConversationAdapter(val context: Context, val teamContext: TeamContext)
    : RealmExpandableRecyclerAdapter<Category, Conversation, SectionConversationStickyHolder, SectionConversationItemHolder>(),
        IConversationAdapter<ExpandableWrapper<Category, Conversation>> {

    /**
     * Opened lazily on first use and closed in close(). After that the same closed instance stays
     * in this property, which is why the header and footer counts check isClosed.
     */
    protected val mRealm by lazy { teamContext.personalRealm() }

    protected val mInflater by lazy { LayoutInflater.from(context) }

    /**
     * One header view is built with the adapter and reused for every header holder. Its callback
     * forwards to the subclass's resetExistInCategory.
     */
    protected val mSectionHeaderView = SectionSessionHeaderView(context, {
        resetExistInCategory()
    })

    protected var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // open runs before mRecyclerView is assigned, so an override must use its parameter, not
        // mRecyclerView.
        this.open(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // The Realm is closed here, so any binding after detach would see a closed Realm. The
        // header and footer counts then drop to 0.
        this.close()
        this.mRecyclerView = null
    }

    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        // Setting the adapter makes RecyclerView call onAttachedToRecyclerView, which in turn runs
        // open.
        recyclerView.adapter = this
    }

    open fun open(recyclerView: RecyclerView) {
    }

    override fun close() {
        super.removeAllDataChangeListener()
        this.mRealm.close()
    }

    /**
     * Returns at most 1. For example, with the Realm open and 3 wrappers in data it returns 1, and
     * with empty data, null data or a closed Realm it returns 0.
     */
    override fun getHeaderCount(): Int = if (mRealm.isClosed || data == null) 0 else if (data.size > 0) 1 else 0

    override fun getFooterCount(): Int = if (mRealm.isClosed || data == null) 0 else if (data.size > 0) 1 else 0

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The same view instance gets fresh layout params each time a header holder is created.
        mSectionHeaderView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectionConversationHeaderHolder(mSectionHeaderView)
    }

    override fun onCreateFooterViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.horcrux_chat_item_conversation_section_footer,
                viewGroup, false)
        return SectionConversationFooterHolder(view)
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): SectionConversationStickyHolder {
        val view = SectionConversationStickyView(context)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectionConversationStickyHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): SectionConversationItemHolder {
        val view = mInflater.inflate(R.layout.horcrux_chat_item_conversation,
                childViewGroup, false)
        return SectionConversationItemHolder(view)
    }

    override fun onBindHeaderViewHolder(headerViewHolder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onBindFooterViewHolder(headerViewHolder: RecyclerView.ViewHolder, position: Int) {
        (headerViewHolder as SectionConversationFooterHolder).update()
    }

    override fun onBindParentViewHolder(parentViewHolder: SectionConversationStickyHolder, position: Int, wrapper: ExpandableWrapper<Category, Conversation>) {
        parentViewHolder.update(wrapper)
    }

    override fun onBindChildViewHolder(childViewHolder: SectionConversationItemHolder, groupPosition: Int, childPosition: Int, child: Conversation) {
        // Requires context to be an Activity, otherwise the cast throws ClassCastException.
        // Children are bound against the adapter's shared Realm.
        childViewHolder.update(context as Activity, mRealm, child)
    }

    /**
     * Called from the section header view's callback.
     */
    protected abstract fun resetExistInCategory()

}
