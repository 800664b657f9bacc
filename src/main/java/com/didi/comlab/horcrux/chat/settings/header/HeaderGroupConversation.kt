/*
 * Supplies the group settings header for channel conversations, building a view with the
 * conversation data, menus and an avatar editor. Whether the avatar can be edited is derived from
 * the channel's owner, admin and policy flags. The view's refresh listener recomputes this when
 * the conversation changes.
 */
package com.didi.comlab.horcrux.chat.settings.header

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOnlyOwnerManage
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class HeaderGroupConversation : AbsSettingsHeader() {

    companion object {
        const val TYPE = "group_conversation"
    }

    override val type: String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean = conversation.isChannel()

    override fun getView(context: Context, conversation: Conversation): View {
        return DIMGroupSettingsHeaderView(context)
                .setAvatarEditEnabled(enableEditBasicInfo(conversation))
                .setData(conversation)
                .setMenus(conversation).apply {
                    // Uses the conversation passed to the listener, not the one captured at
                    // creation, so edit permission follows refreshed data.
                    onRefreshListener = {
                        this.setAvatarEditEnabled(enableEditBasicInfo(it))
                    }
                }
    }

    private fun enableEditBasicInfo(conversation: Conversation): Boolean {
        conversation.channel?.let { channel ->
            TeamContext.current()?.let { context ->
                val owner = channel.isOwner(context.selfUid)
                val admin = channel.isAdmin(context.selfUid) && isAdminCanEditBasicInfo(context)
                // Deny-leave and owner-only-manage channels both limit editing to the owner, or to
                // an admin whose team config allows basic-info edits. Any other channel returns
                // true for every member, so a plain member of an open channel can edit.
                return if (channel.isDenyLeaveChannel()) {
                    owner || admin
                } else {
                    if (channel.isOnlyOwnerManage()) {
                        owner || admin
                    } else true
                }
            }
        }
        // Reached when there is no channel or no current team context, which leaves editing
        // disabled.
        return false
    }

    private fun isAdminCanEditBasicInfo(context: TeamContext): Boolean {
        // A missing config at any level counts as false.
        return context.serviceInfo?.channelConfig?.admin?.basicInfoEdit == true
    }

}
