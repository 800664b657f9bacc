/*
 * Expandable top-level header for one category id, whose children are Conversation rows in a
 * multi-item adapter; it always reports item type 0 and level 0.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

data class CategoryItem(val id: String): AbstractExpandableItem<Conversation>(), MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

}
