/*
 * Supplies the layout for the joined-channel list screen and hands all behaviour to
 * ChannelsViewModel, which reads the optional pick callback from the launch intent.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.os.Binder
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelsBinding
import com.didi.comlab.horcrux.core.data.personal.model.Channel

import java.io.Serializable

class ChannelsActivity : HorcruxBaseActivity<HorcruxChatActivityChannelsBinding, ChannelsViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channels
    }

    override fun getLoadingTargetView(): View? {
        // Returning null means no view is used as a loading target.
        return null
    }

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelsBinding): ChannelsViewModel? {
        // Yields null when no team context is current.
        return ChannelsViewModel.newInstance(activity, binding)
    }

    // Passed as a binder through the launch intent so the picker can hand the chosen channel back
    class Params: Binder(), Serializable {
        /**
         * When null, tapping a channel opens it; when set, the tap returns the channel and closes
         * the screen.
         */
        var callback: ((Channel) -> Unit)? = null
    }
}
