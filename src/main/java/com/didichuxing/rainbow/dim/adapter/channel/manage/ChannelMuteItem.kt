/*
 * Builds the management row that opens the channel mute screen for this channel. Binding only sets
 * the title and a click that navigates, with no switch or description. Visibility depends on role:
 * the owner always sees it, an admin only when the service config enables mute mode, and everyone
 * else never.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.settings.manage.ManageItemChannelMute
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didichuxing.rainbow.dim.adapter.R

class ChannelMuteItem : ManageItemChannelMute() {

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // Navigation uses vchannelId, whereas the mode-update rows send channel.id.
        val channelId = channel.vchannelId
        view.reset()
                .setTitle(R.string.horcrux_chat_channel_interactable)
                .setMarginTop(true)
                .setOnItemClickListener { _, _ ->
                    HorcruxChatActivityNavigator.startChannelMuteActivity(context, channelId)
                }
    }

    /**
     * A missing team context hides the row, as does a missing admin config in the branch below.
     */
    override fun shouldShow(context: Context, channel: Channel) = TeamContext.current()?.run {
        if (channel.isOwner(selfUid)) {
            true
        } else if (channel.isAdmin(selfUid)) {
            // Admins see the item only when the service enables mute mode for them
            serviceInfo?.channelConfig?.admin?.muteMode ?: false
        } else {
            // Members who are neither owner nor admin never see the row.
            false
        }
    } ?: false

    override fun getSort(channel: Channel) = 6
}
