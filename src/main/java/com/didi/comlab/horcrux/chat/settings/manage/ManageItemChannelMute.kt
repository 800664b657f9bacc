/*
 * Builds a channel-management settings row that opens the channel mute screen when tapped. It
 * shows for the channel owner, and for admins only when the service config's admin muteMode flag
 * is true. It has a fixed sort position and type key, and no switch or description.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel

open class ManageItemChannelMute : AbsManageItem() {

    /**
     * Returns false with no current team context; a null config counts as not enabled.
     */
    override fun shouldShow(context: Context, channel: Channel): Boolean = TeamContext.current()?.let { teamContext ->
        channel.isOwner(teamContext.selfUid) ||
                (channel.isAdmin(teamContext.selfUid) && teamContext.serviceInfo?.channelConfig?.admin?.muteMode == true)
    } ?: false

    override fun getSort(channel: Channel): Int = 4

    override fun getType(): String = TYPE

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // Passes vchannelId, not id, to the mute screen.
        val channelId = channel.vchannelId
        // Unlike a switch row, it sets no option; a click only navigates.
        view.reset()
                .setTitle(R.string.horcrux_chat_channel_interactable)
                .setMarginTop(true)
                .setOnItemClickListener { _, _ -> HorcruxChatActivityNavigator.startChannelMuteActivity(context, channelId) }
    }

    companion object {
        const val TYPE = "channel_mute"
    }
}
