/*
 * Lists the members of a channel in sections and shows a role label for the owner and admins. Each
 * member row is drawn by the shared section adapter first, then adjusted here. The adapter can
 * also collect the members whose rows allow checking, which the fragment uses for its select-all
 * box.
 */
package com.didichuxing.contactcore.ui.channel

import com.chad.library.adapter.base.BaseViewHolder
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.data.other.ContactSectionModel
import com.didichuxing.contactcore.ui.base.CommonMemberSectionAdapter

/**
 * Channel member adapter.
 *
 * @param pickParam Pick params.
 */
class ChannelMemberAdapter(pickParam: PickParam) : CommonMemberSectionAdapter(pickParam) {

    override fun convertMemberItem(
            helper: BaseViewHolder,
            wrapper: ContactModelWrapper<Member>) {
        super.convertMemberItem(helper, wrapper)
        // The role label is shown only for the owner or an admin. The follow-mark icon is always
        // hidden and the title view is always removed, overriding what the base class set.
        val isOwnerOrAdmin = wrapper.data.isChannelOwner || wrapper.data.isChannelAdmin
        helper.setVisible(R.id.ivConcernFlag, false)
                .setGone(R.id.tvMemberRole, isOwnerOrAdmin)
                .setGone(R.id.tvTitle, false)
        // Owner takes precedence, so anyone who is not the owner gets the admin string. For plain
        // members that text goes into a label that is already gone.
        val layoutId = if (wrapper.data.isChannelOwner) R.string.contact_channel_role_owner else R.string.contact_channel_role_admin
        helper.setText(R.id.tvMemberRole, layoutId)
    }

    override fun setHeaderText(helper: BaseViewHolder, item: ContactSectionModel) {
        super.setHeaderText(helper, item)
        // Replaces the base header text with the owner caption only for the section keyed by this
        // exact marker string. Other headers keep whatever the base class wrote.
        if (item.header == "#role_owner#") {
            helper.setText(R.id.tvHeader, R.string.contact_channel_owner_flag)
        }
    }

    /**
     * Gets checked members.
     *
     * @return The checked members.
     */
    fun getCheckedMembers(): List<Member> {
        // Header entries are dropped by the filter because their t is null. The result holds the
        // members whose wrapper allows checking, not the ones currently selected.
        return data.filter { it.t?.enableCheck == true }
            .mapNotNull { (it.t as ContactModelWrapper<Member>?)?.data }
    }
}
