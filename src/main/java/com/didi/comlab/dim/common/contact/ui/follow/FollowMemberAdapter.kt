/*
 * Renders followed members the same way as the shared section adapter, then shows the follow flag
 * on every member row and hides the role text.
 */
package com.didi.comlab.dim.common.contact.ui.follow

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.ui.base.CommonMemberSectionAdapter

class FollowMemberAdapter(pickParam: PickParam) : CommonMemberSectionAdapter(pickParam) {

    override fun renderMemberData(helper: BaseViewHolder, wrapper: ContactModelWrapper<Member>) {
        // Called first, so that the two visibility changes below override whatever the base
        // rendering set.
        super.renderMemberData(helper, wrapper)
        helper.setVisible(R.id.ivConcernFlag, true)
            .setGone(R.id.tvMemberRole, false)
    }
}
