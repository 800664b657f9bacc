/*
 * Binds the rows of the selected-member list, using the row layout id as the item type. The init
 * block registers that layout under its own id, and convert treats every item of that type as a
 * Member, loading its avatar with a circular crop and a default image on error, setting its name,
 * and registering member_remove for child clicks so the activity's listener receives them.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter

class FilterSenderSelectedAdapter :
        DIMBaseMultipleItemRecyclerAdapter<FilterCommonBean<*>, BaseViewHolder>() {

    init {
        addItemType(R.layout.horcrux_chat_item_filter_selected_member, R.layout.horcrux_chat_item_filter_selected_member)
    }

    override fun convert(holder: BaseViewHolder, item: FilterCommonBean<*>) {
        when (item.itemType) {
            R.layout.horcrux_chat_item_filter_selected_member -> {
                // Any bean wrapped with this layout must be a Member, or this cast throws.
                val member = item.bean as Member
                val avatar = member.avatar
                DIMImageLoader.loadImage(avatar, holder.getView(R.id.portrait),
                                         RequestOptions.circleCropTransform(),
                                         RequestOptions.errorOf(R.drawable.pic_avatar_defalut))
                holder.setText(R.id.name, member.name)
                holder.addOnClickListener(R.id.member_remove)
            }
        }
    }
}
