/*
 * Binds member rows for the follow page by reusing the common section adapter's member binding,
 * then always shows the concern flag and hides the role label.
 */
package com.didichuxing.contactcore.ui.follow

import com.chad.library.adapter.base.BaseViewHolder
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.ui.base.CommonMemberSectionAdapter

/**
 * 关注页面专用 Adapter
 */
class FollowMemberAdapter(pickParam: PickParam) : CommonMemberSectionAdapter(pickParam) {
    override fun convertMemberItem(
        helper: BaseViewHolder,
        wrapper: ContactModelWrapper<Member>
    ) {
        // The base binding runs first so the two visibility changes below override whatever it set
        // for these views.
        super.convertMemberItem(helper, wrapper)
        helper.setVisible(R.id.ivConcernFlag, true)
            .setGone(R.id.tvMemberRole, false)
    }
}
