/*
 * Hosts the channel name edit screen: it supplies the layout, builds its view model through
 * ChannelNameEditViewModel.newInstance with the activity and binding, and gives the base class no
 * view to use as a loading target.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNameEditBinding

class ChannelNameEditActivity : HorcruxBaseActivity<HorcruxChatActivityChannelNameEditBinding, ChannelNameEditViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channel_name_edit
    }

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelNameEditBinding): ChannelNameEditViewModel? {
        return ChannelNameEditViewModel.newInstance(this, binding)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
