/*
 * Binds channel admin entries to a list row showing avatar, name and a remove action; the remove
 * action is visible only when editing is enabled, and its clicks go through the holder's
 * child-click registration so the owner of the adapter handles removal. In edit mode the adapter
 * also appends a footer row whose click calls onClickAddMember.
 */
package com.didi.comlab.horcrux.chat.settings.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class GroupManagerMemberAdapter(private val context: Context, private val enableEdit: Boolean) :
        DIMBaseRecyclerAdapter<ChannelAdminModel, BaseViewHolder>(R.layout.horcrux_chat_item_group_manager_member) {
    private val mAddMemberFooter: View by lazy {
        // Inflated with no parent and only on first access, which happens only when editing is
        // enabled.
        LayoutInflater.from(context).inflate(R.layout.horcrux_chat_item_group_manager_member_footer, null, false)
    }

    init {
        if (enableEdit) {
            addFooterView(mAddMemberFooter)
            // The callback is read at click time, so a value assigned to onClickAddMember after
            // construction still takes effect.
            mAddMemberFooter.setOnClickListener {
                onClickAddMember?.invoke()
            }
        }
    }

    var onClickAddMember: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ChannelAdminModel) {
        super.convert(holder, item)
        ImageLoader.loadCircleImage(item.avatarUrl, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.fullname)
                .setVisible(R.id.tv_remove, enableEdit)
                .addOnClickListener(R.id.tv_remove)
    }

}
