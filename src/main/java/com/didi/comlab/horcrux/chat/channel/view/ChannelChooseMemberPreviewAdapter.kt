/*
 * Binds one member row of the choose-member preview list: avatar, display name, an owner or admin
 * badge, a coloured identity tag and a checkbox. Tapping a checkable row flips the entity's own
 * checked flag first and then forwards the tap to the adapter's item click listener, which is how
 * the preview dialog knows to recount its title.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class ChannelChooseMemberPreviewAdapter :
        DIMBaseRecyclerAdapter<ChooseMemberSectionEntity, BaseViewHolder>(R.layout.horcrux_chat_item_channel_choose_member) {

    override fun convert(holder: BaseViewHolder, item: ChooseMemberSectionEntity) {
        ImageLoader.loadCircleImage(item.t.avatarUrl, holder.getView(R.id.iv_avatar))
        // Owner wins over admin, so a member flagged as both gets the owner label; the text is set
        // even on rows where the badge ends up hidden.
        val tagResId = if (item.t.isOwner) R.string.horcrux_chat_channel_owner else R.string.horcrux_chat_channel_admin
        holder.setText(R.id.tv_name, NameHelper.fullNameAndNickName(item.t.fullname, item.t.nickname, item.t.userName))
                .setVisible(R.id.tv_manager_flag, item.t.isAdmin || item.t.isOwner)
                .setText(R.id.tv_manager_flag, tagResId)
        // Non-checkable rows are disabled and always show an unchecked, disabled box, even when
        // their checked flag is true.
        holder.itemView.isEnabled = item.checkable
        holder.getView<CheckBox>(R.id.cb_check).let {
            it.isChecked = item.checkable && item.checked
            it.isEnabled = item.checkable
        }
        // The label view is hidden on every row, while the identity view is shown only when the
        // user flag maps to an identity.
        holder.setGone(R.id.tv_label, false)
        val tag = UserIdentityManager.getUserIdentity(item.t.userFlag)
        holder.setGone(R.id.tv_identity, tag != null)
        tag?.let {
            val spString: CharSequence = it.title
            val sb = SpannableStringBuilder(spString)
            val span = RadiusBackgroundSpan(mContext, Color.parseColor(it.bgColor), Color.parseColor(it.textColor))
            sb.setSpan(span, 0, it.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_identity, sb)
        }

        holder.itemView.setOnClickListener {
            // Flips the data object itself, so anything counting from the adapter's data sees the
            // new state; rows disabled above deliver no clicks, so only checkable rows toggle.
            item.checked = !item.checked
            holder.setChecked(R.id.cb_check, item.checked)
            onItemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
    }
}
