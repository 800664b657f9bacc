/*
 * Hosts the channel member list screen: it supplies the layout and hands all screen logic to a
 * view model built by ChannelMemberListViewModel.newInstance.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMemberListBinding

class ChannelMemberListActivity : HorcruxBaseActivity<HorcruxChatActivityChannelMemberListBinding, ChannelMemberListViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_member_list

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelMemberListBinding): ChannelMemberListViewModel? {
        return ChannelMemberListViewModel.newInstance(this, binding)
    }

    /**
     * Returns null, so this screen gives no view as a loading target.
     */
    override fun getLoadingTargetView(): View? = null
}
