/*
 * Shows the channels and members chosen as chat record filters, each with an avatar, a name and a
 * remove button. The two layout ids serve as the item types too, so every FilterSelectedBean must
 * carry one of those ids as its itemType, and the bean must be a SearchMember or SearchChannel to
 * match. Remove taps are registered as child clicks, so the host's item child click listener
 * handles removal and can tell the two kinds apart by view id.
 */
package com.didi.comlab.horcrux.search.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember
import com.didi.comlab.horcrux.search.viewbean.FilterSelectedBean

class ChatRecordFilterSelectedAdapter :
    DIMBaseMultipleItemRecyclerAdapter<FilterSelectedBean<*>, BaseViewHolder>() {

    init {
        // The layout id is also the type key, so the same value appears twice in each call.
        addItemType(
            R.layout.activity_selected_filter_channel_item,
            R.layout.activity_selected_filter_channel_item
        )
        addItemType(
            R.layout.activity_selected_filter_member_item,
            R.layout.activity_selected_filter_member_item
        )
    }

    override fun convert(holder: BaseViewHolder, item: FilterSelectedBean<*>) {
        // Beans whose itemType is neither layout id get no binding.
        when (item.itemType) {
            R.layout.activity_selected_filter_member_item -> {
                // Fails with ClassCastException if a member-typed bean holds anything other than a
                // SearchMember.
                val member = item.bean as SearchMember
                Glide.with(mContext)
                    .load(member.avatar)
                    .apply(
                        RequestOptions().placeholder(
                            R.drawable.pic_avatar_defalut
                        )
                    ).apply(RequestOptions.circleCropTransform())
                    .into(holder.getView<ImageView>(R.id.portrait))
                holder.setText(R.id.name, member.name)
                // Only the remove button is a child click target; the member uses member_remove
                // and the channel below uses channel_remove.
                holder.addOnClickListener(R.id.member_remove)
            }
            R.layout.activity_selected_filter_channel_item -> {
                val channel = item.bean as SearchChannel
                Glide.with(mContext)
                    .load(channel.avatar)
                    .apply(
                        RequestOptions().placeholder(
                            R.drawable.pic_avatar_defalut
                        )
                    ).apply(RequestOptions.circleCropTransform())
                    .into(holder.getView<ImageView>(R.id.portrait))
                holder.setText(R.id.name, channel.name)
                holder.addOnClickListener(R.id.channel_remove)
            }
        }
    }
}
