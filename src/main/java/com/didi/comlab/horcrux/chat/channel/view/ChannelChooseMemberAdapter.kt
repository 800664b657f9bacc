/*
 * Shows members as letter-grouped rows with avatar, name, role flag, checkbox, label and identity
 * badge. It keeps the full list from setAllData apart from what is displayed, so search can narrow
 * the view and restoreSearch can bring it back. Selection lives in each entity's checked flag, and
 * search reuses the same entity objects, so checks survive filtering. Counts and the selected list
 * are always read from the full list, never from the filtered view.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.util.Cn2Spell
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.PinYinUtils
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseSectionRecyclerAdapter
import java.util.ArrayList
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class ChannelChooseMemberAdapter(val label: String?) :
    DIMBaseSectionRecyclerAdapter<ChooseMemberViewBean, ChooseMemberSectionEntity, BaseViewHolder>(
        R.layout.horcrux_chat_item_channel_choose_member, R.layout.horcrux_chat_view_common_section_header
    ), IChannelChooseMemberAdapter {
    /**
     * Full unfiltered list; the displayed data may be a search result built from it.
     */
    private var allMemberList: MutableList<ChooseMemberSectionEntity> = ArrayList()

    override fun convertHead(holder: BaseViewHolder, item: ChooseMemberSectionEntity) {
        holder.setText(R.id.section_title, item.header)
    }

    override fun convert(holder: BaseViewHolder, item: ChooseMemberSectionEntity) {
        ImageLoader.loadCircleImage(
            item.t.avatarUrl,
            holder.getView<View>(R.id.iv_avatar) as ImageView
        )
        holder.setText(
            R.id.tv_name, NameHelper.fullNameAndNickName(
                item.t.fullname, item.t.nickname,
                item.t.userName
            )
        )
        // Owner wins over admin when both are set.
        val tvFlagId = if (item.t.isOwner) {
            R.string.horcrux_chat_channel_owner
        } else {
            R.string.horcrux_chat_channel_admin
        }
        holder.setVisible(R.id.tv_manager_flag, item.t.isAdmin || item.t.isOwner).setText(R.id.tv_manager_flag, tvFlagId)

        // Rows that are not checkable are disabled, and their checkbox is never shown checked even
        // if the entity's checked flag is true.
        holder.itemView.isEnabled = item.checkable

        val checkBox = holder.getView<CheckBox>(R.id.cb_check)
        checkBox.isChecked = item.checkable && item.checked
        checkBox.isEnabled = item.checkable
        holder.setText(
            R.id.tv_label,
            if (!item.t.isAdmin && !item.checkable && !TextUtils.isEmpty(label)) label else ""
        )
        holder.itemView.setOnClickListener {
            // The entity flag is flipped first, then the checkbox is synced to it, then the
            // listener gets the current adapter position.
            item.checked = !item.checked
            holder.setChecked(R.id.cb_check, item.checked)
            onItemClickListener?.onItemClick(this@ChannelChooseMemberAdapter, it, holder.adapterPosition)
        }

        val identity = UserIdentityManager.getUserIdentity(item.t.userFlag)
        // The badge view is gone unless the user flag maps to an identity.
        holder.setGone(R.id.tv_identity, identity != null)
        if(identity != null) {
            val sb = SpannableStringBuilder(identity.title)
            sb.setSpan(RadiusBackgroundSpan(mContext, Color.parseColor(identity.bgColor),
                Color.parseColor(identity.textColor)
            ), 0, identity.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_identity, sb)
        }
    }

    override fun setAllData(data: List<ChooseMemberSectionEntity>) {
        allMemberList.clear()
        allMemberList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getSelectedMemberList(): ArrayList<ChooseMemberViewBean> {
        val list = ArrayList<ChooseMemberViewBean>()
        // Only checkable, checked member rows from the full list count, so members hidden by
        // search are still returned.
        list.addAll(
            allMemberList.filter { !it.isHeader && it.checkable && it.checked }
                .map { it.t })
        return list
    }

    override val selectedCount: Int
        get() = allMemberList.count { !it.isHeader && it.checkable && it.checked }

    override fun getAllCount(): Int {
        return allMemberList.count { !it.isHeader && it.checkable }
    }

    /**
     * A Chinese key must be a plain substring of fullname or nickname. Any other key is a nickname
     * substring or a case-insensitive regex over the first letter, tried only for keys under 6
     * characters, or over the spelling Cn2Spell gives for fullname. An invalid regex yields false.
     */
    private fun contains(member: ChooseMemberViewBean, key: String): Boolean {
        return if (PinYinUtils.isChinese(key)) {
            member.fullname!!.contains(key) || (member.nickname?.contains(key)) == true
        } else {
            try {
                !TextUtils.isEmpty(member.nickname) && member.nickname!!.contains(key) ||
                        key.length < 6 && Pattern.compile(key, Pattern.CASE_INSENSITIVE).matcher(member.firstLetter)
                    .find() || Cn2Spell.getInstance().let { finder ->
                    finder.setResource(member.fullname)
                    Pattern.compile(key, Pattern.CASE_INSENSITIVE).matcher(finder.spelling).find()
                }
            } catch (e: PatternSyntaxException) {
                false
            }
        }
    }

    /**
     * Scans the displayed data, so after a search the index refers to the filtered list; rows with
     * a null header are skipped and -1 means no header starts with the char.
     */
    override fun getFirstPositionByChar(char: Char): Int {
        val size = data.size
        for (i in 0 until size) {
            val letter = data[i].header
            letter?.let {
                if (it.isNotEmpty() && char == it[0]) {
                    return i
                }
            }
        }
        return -1
    }

    override fun restoreSearch() {
        // Puts the full list back as the displayed data.
        setData(allMemberList)
    }

    override fun search(key: String) {
        val result: MutableList<ChooseMemberSectionEntity> = ArrayList()
        val flagList: MutableList<String?> = ArrayList()
        allMemberList.forEach {
            // Entries without a bean are skipped, so the old headers are dropped and rebuilt
            // below.
            if (it.t == null) {
                return@forEach
            }
            if (contains(it.t, key)) {
                // A header is added the first time a letter appears among the matches; for matches
                // m1 and m2 under A and m3 under B, the result is [A header, m1, m2, B header,
                // m3].
                val flag: String = it.t.headLetter.toString()
                if (!flagList.contains(flag)) {
                    result.add(ChooseMemberSectionEntity(true, flag))
                    flagList.add(flag)
                }
                result.add(it)
            }
        }
        // Only the displayed data changes; allMemberList stays whole for restoreSearch.
        setNewData(result)
    }
}
