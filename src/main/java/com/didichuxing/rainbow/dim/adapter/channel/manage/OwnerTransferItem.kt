/*
 * Decides when the inherited transfer-ownership row appears; binding and clicks come from the base
 * class.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.settings.manage.ManageItemTransferOwner
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel

class OwnerTransferItem : ManageItemTransferOwner() {

    override fun shouldShow(context: Context, channel: Channel) = TeamContext.current()?.run {
        ChannelModeModel.parse(channel)?.run {
            // All conditions must hold; a channel with only its owner (memberCount 1) hides the
            // row.
            channel.isDenyLeaveChannel.not() && ownerManageOnlyHide.not() && channel.isOwner(selfUid) && channel.memberCount > 1
        }?: false
    } ?: false

    /**
     * Sorts between the recall row (4) and the mute row (6).
     */
    override fun getSort(channel: Channel) = 5
}
