/*
 * Supplies a list adapter whose rows each show one permission as an icon plus a name, both given
 * as resource ids by the caller.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didichuxing.rainbow.dim.adapter.R

class MemberPermissionAdapter: DIMBaseRecyclerAdapter<MemberPermissionAdapter.PermissionItem, BaseViewHolder>(R.layout.rainbow_horcrux_chat_item_channel_member_permission) {

    override fun convert(holder: BaseViewHolder, item: PermissionItem) {
        holder.setImageResource(R.id.iv_icon, item.iconResId)
            .setText(R.id.tv_name, item.nameResId)
    }

    /**
     * Both values are resource ids, not text or image data, and convert passes them straight to
     * the row's views.
     */
    data class PermissionItem(val iconResId: Int, val nameResId: Int)
}
