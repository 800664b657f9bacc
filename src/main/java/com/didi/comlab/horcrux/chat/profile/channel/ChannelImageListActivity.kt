/*
 * Screen that lists a channel's media. It reads the channel id and a menu flag from the launching
 * intent and builds a ChannelImageListViewModel for the current team. The refresh layout is the
 * view used for loading states.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelImageListBinding
import com.didi.comlab.horcrux.core.TeamContext

class ChannelImageListActivity : HorcruxBaseActivity<HorcruxChatActivityChannelImageListBinding, ChannelImageListViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_image_list

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelImageListBinding):
            ChannelImageListViewModel? {
        // With no channel id, or no current TeamContext, no view model is created; the "show_menu"
        // flag defaults to true when the extra is absent.
        val vchannelId = intent.getStringExtra("vchannel_id") ?: return null
        val showMenu = intent.getBooleanExtra("show_menu", true)
        return TeamContext.current()?.let { ChannelImageListViewModel(this, vchannelId, showMenu, it, binding) }
    }

    override fun getLoadingTargetView(): View? = findViewById(R.id.refresh_layout)

}
