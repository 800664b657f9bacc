/*
 * Renders the recent page's navigation entries, each an icon and a text resource, into one fixed
 * item layout, with convert casting each list item and passing it to bindItem.
 */
package com.didichuxing.contactcore.ui.recent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didichuxing.contactcore.R

class RecentNavigationAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_contact_choose_navigation) {
    /**
     * Every non-null list item must be a NavigationItem, or the cast throws.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) = bindItem(helper, item as NavigationItem?)

    protected fun bindItem(helper: BaseViewHolder, item: NavigationItem?) {
        // A null item leaves the recycled view as it was.
        item ?: return
        helper.setImageResource(R.id.ivIcon, item.iconId)
            .setText(R.id.tvName, item.textId)
    }

    data class NavigationItem(
        val type: Type,
        val iconId: Int,
        val textId: Int
    ) {
        enum class Type {
            ORGANIZATION,
            MY_DEPARTMENT,
            FOLLOW,
            CHANNEL
        }
    }
}
