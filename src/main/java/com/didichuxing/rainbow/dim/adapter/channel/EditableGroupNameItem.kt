/*
 * Decides whether the group-name settings row appears for the current user. shouldShow needs both
 * a channel and a current TeamContext, then canEditName weighs the user's role against the
 * channel's restriction flags and the team's admin policy.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import com.didi.comlab.horcrux.chat.settings.item.group.ItemGroupName
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOnlyOwnerManage
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class EditableGroupNameItem : ItemGroupName() {
  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    val channel = conversation.channel
    if (channel != null) {
      val teamContext = TeamContext.current()
      if (teamContext != null) {
        return canEditName(teamContext, channel)
      }
    }
    return false
  }

  /**
   * Restricted channels (deny-leave or owner-only manage) allow the owner, and allow an admin only
   * when the team config grants basicInfoEdit. For example, an admin with basicInfoEdit false gets
   * false. Unrestricted channels show the row to everyone.
   */
  private fun canEditName(context: TeamContext, channel: Channel): Boolean {
    val owner = channel.isOwner(context.selfUid)
    val admin = channel.isAdmin(context.selfUid)
    val adminCanEdit = admin && hasBasicInfoEditPermission(context)
    if (channel.isDenyLeaveChannel()) {
      return owner || adminCanEdit
    }
    if (channel.isOnlyOwnerManage()) {
      return owner || adminCanEdit
    }
    return true
  }

  private fun hasBasicInfoEditPermission(context: TeamContext): Boolean {
    return context.serviceInfo?.channelConfig?.admin?.basicInfoEdit == true
  }

  override fun getSort(conversation: Conversation): Int {
    return 2
  }
}
