/*
 * Hosts the group card screen. It gives HorcruxBaseActivity the group card layout, builds a
 * ChannelCardViewModel from the activity and its binding, and designates no loading target view.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupCardBinding

class ChannelCardActivity : HorcruxBaseActivity<HorcruxChatActivityGroupCardBinding, ChannelCardViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_card

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityGroupCardBinding): ChannelCardViewModel? {
        return ChannelCardViewModel.newInstance(activity, binding)
    }

    override fun getLoadingTargetView(): View? = null

}
