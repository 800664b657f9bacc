/*
 * Renders channel member rows on top of the shared member section adapter. It hides the concern
 * flag and title and shows a role label for owners and admins. It gives the owner section its own
 * header text, and it can return the members whose rows allow checking.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.ui.base.CommonMemberSectionAdapter

class ChannelMemberAdapter(pickParam: PickParam) : CommonMemberSectionAdapter(pickParam) {

    override fun renderMemberData(helper: BaseViewHolder, wrapper: ContactModelWrapper<Member>) {
        super.renderMemberData(helper, wrapper)
        // The role label is shown only for owners or admins, and its text reads owner when
        // isChannelOwner is set, otherwise admin.
        val isOwnerAdmin = wrapper.data.isChannelOwner || wrapper.data.isChannelAdmin
        helper.setVisible(R.id.ivConcernFlag, false)
                .setGone(R.id.tvMemberRole, isOwnerAdmin)
                .setGone(R.id.tvTitle, false)
                .setText(R.id.tvMemberRole, if (wrapper.data.isChannelOwner) R.string.contact_channel_role_owner
                else R.string.contact_channel_role_admin)
    }

    override fun renderHeader(helper: BaseViewHolder, item: ContactSectionModel) {
        super.renderHeader(helper, item)
        // Only the literal owner marker header is relabelled. Other headers keep the base
        // rendering.
        if (item.header == "#role_owner#") {
            helper.setText(R.id.tvHeader, R.string.contact_channel_owner_flag)
        }
    }

    fun getMemberData(): List<Member> {
        // Sections with no t, such as headers, and wrappers with enableCheck false or null are
        // left out.
        return data.filter { it.t?.enableCheck == true }.mapNotNull { it.t?.data }
    }
}
