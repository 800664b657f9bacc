/*
 * Shows the group management row only to the channel's owner or admins, placing it at sort
 * position 1.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupManagement
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class GroupManagementSettingsItem : ItemGroupManagement() {

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        // A conversation without a channel, or no active team context, hides the row instead of
        // failing.
        val channel = conversation.channel ?: return false
        val teamContext = TeamContext.current() ?: return false
        return channel.isOwnerOrAdmin(teamContext.selfUid)
    }

    override fun getSort(conversation: Conversation): Int {
        return 1
    }
}
