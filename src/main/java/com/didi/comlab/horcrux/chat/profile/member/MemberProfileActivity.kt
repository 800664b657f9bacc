/*
 * Hosts the member profile screen, binding its layout and building MemberProfileViewModel through
 * its factory; unlike the channel profile screen, it forwards no lifecycle or result callbacks.
 */
package com.didi.comlab.horcrux.chat.profile.member

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberProfileBinding

class MemberProfileActivity: HorcruxBaseActivity<HorcruxChatActivityMemberProfileBinding,
        MemberProfileViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_member_profile

    override fun getLoadingTargetView(): View? = null

    /**
     * Passes this activity rather than the parameter.
     */
    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityMemberProfileBinding)
            : MemberProfileViewModel? = MemberProfileViewModel.newInstance(this, binding)
}
