/*
 * Displays permission rows, each pairing an icon drawable with a string resource. PermissionItem
 * holds only resource ids, so the text is resolved when each row is bound.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class GroupMemberPermissionAdapter : DIMBaseRecyclerAdapter<GroupMemberPermissionAdapter.PermissionItem, BaseViewHolder>(R.layout.horcrux_chat_item_group_member_permission) {
    data class PermissionItem(val iconResId: Int, val nameResId: Int)

    override fun convert(holder: BaseViewHolder, item: PermissionItem) {
        holder.setImageResource(R.id.iv_icon, item.iconResId)
                .setText(R.id.tv_name, item.nameResId)
    }
}
