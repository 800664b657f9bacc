/*
 * Hosts the channel member screen by pairing the member layout with a view model built by
 * ChannelMemberViewModel.newInstance from the activity and its binding, and names no loading
 * target view.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberBinding

class ChannelMemberActivity : HorcruxBaseActivity<HorcruxChatActivityMemberBinding, ChannelMemberViewModel>() {

    override fun getLayoutId() = R.layout.horcrux_chat_activity_member

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityMemberBinding) = ChannelMemberViewModel.newInstance(activity, binding)

    override fun getLoadingTargetView(): View? = null
}
