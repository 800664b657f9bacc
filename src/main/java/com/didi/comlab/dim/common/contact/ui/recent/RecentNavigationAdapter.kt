/*
 * Binds navigation shortcuts into rows of item_contact_choose_navigation. Each NavigationItem
 * carries the drawable and string resources that convert places into ivIcon and tvName, and its
 * Type lets click handlers choose a destination.
 */
package com.didi.comlab.dim.common.contact.ui.recent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.R

class RecentNavigationAdapter : BaseQuickAdapter<RecentNavigationAdapter.NavigationItem, BaseViewHolder>(R.layout.item_contact_choose_navigation) {

    override fun convert(helper: BaseViewHolder, item: NavigationItem?) {
        // A null item leaves the row's views unchanged.
        item ?: return
        helper.setImageResource(R.id.ivIcon, item.iconId).setText(R.id.tvName, item.textId)
    }

    data class NavigationItem(val type: Type, val iconId: Int, val textId: Int) {
        enum class Type {
            ORGANIZATION, MY_DEPARTMENT, FOLLOW, CHANNEL
        }
    }
}
