/*
 * Hosts the channel management screen: the base activity inflates the management layout and gets
 * its view model from ChannelManageViewModel.newInstance, which returns null when the intent id,
 * team context or channel lookup is missing.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelManagementBinding

class ChannelManagementActivity : HorcruxBaseActivity<HorcruxChatActivityChannelManagementBinding, ChannelManageViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_management

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelManagementBinding) = ChannelManageViewModel.newInstance(activity, binding)

    override fun getLoadingTargetView(): View? {
        return null
    }
}
