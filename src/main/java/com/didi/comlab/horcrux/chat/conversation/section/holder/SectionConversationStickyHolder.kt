/*
 * Drives a collapsible category header in the conversation list. It forwards the expand state and
 * bound data to its SectionConversationStickyView and saves each user toggle through
 * CategoryHelper. The casts of itemView hold because the constructor accepts only that view type.
 */
package com.didi.comlab.horcrux.chat.conversation.section.holder

import com.didi.comlab.horcrux.chat.conversation.section.SectionConversationStickyView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.conversation.adapter.realm.ParentViewHolder
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class SectionConversationStickyHolder(itemView: SectionConversationStickyView) :
    ParentViewHolder<Category, Conversation>(itemView) {

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        (itemView as SectionConversationStickyView).setExpanded(expanded)
    }

    /**
     * The view is updated before the checks, so it shows the toggle even when nothing is saved
     * because there is no team context or the category is no longer valid in Realm.
     */
    override fun onExpansionToggled(expanded: Boolean) {
        (itemView as SectionConversationStickyView).onExpansionToggled(expanded)

        val context = TeamContext.current() ?: return
        if (!parent.isValid) return
        CategoryHelper.setCategoryExpanded(context, parent.id, expanded)
    }

    override fun setMainItemClickToExpand() {
        // Makes the whole header row the click target, with this holder as the listener that
        // toggles expansion.
        itemView.setOnClickListener(this)
    }

    fun update(wrapper: ExpandableWrapper<Category, Conversation>) {
        (itemView as SectionConversationStickyView).update(wrapper)
    }
}
