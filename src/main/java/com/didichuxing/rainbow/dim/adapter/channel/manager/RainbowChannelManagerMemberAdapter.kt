/*
 * Lists channel admins with avatar, full name and a remove control, and in edit mode adds a footer
 * row for adding admins. Both clicks are forwarded outward. The footer goes to addMemberListener,
 * and the remove view goes to the adapter's item child click listener, which the caller tells
 * apart by view id.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manager

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didichuxing.rainbow.dim.adapter.R

class RainbowChannelManagerMemberAdapter(private val context: Context,
                                         private val enableEdit: Boolean): DIMBaseRecyclerAdapter<ChannelAdminModel, BaseViewHolder>(R.layout.rainbow_horcrux_chat_item_channel_manager_member) {

    /**
     * Inflated on first use, which happens in init only when enableEdit is true.
     */
    private val footerView by lazy {
        LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_item_channel_manager_member_footer, null, false)
    }
    var addMemberListener: (() -> Unit)? = null

    init {
        if (enableEdit) {
            addFooterView(footerView)
            // addMemberListener is read at click time, so it may be assigned after construction,
            // as the activity does.
            footerView.setOnClickListener {
                addMemberListener?.invoke()
            }
        }
    }

    /**
     * The remove view is shown only in edit mode. Registering it with addOnClickListener routes
     * its clicks to the item child click listener.
     */
    override fun convert(holder: BaseViewHolder, item: ChannelAdminModel) {
        super.convert(holder, item)
        ImageLoader.loadCircleImage(item.avatarUrl, holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.fullname)
                .setVisible(R.id.tv_remove, enableEdit)
                .addOnClickListener(R.id.tv_remove)
    }
}
