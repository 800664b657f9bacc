/*
 * A toolbar entry shown only for robot conversations; a tap opens the same conversation settings
 * screen that the other profile entries use, labelled as robot settings, and the entry sorts after
 * SORT_FIRST items.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isRobot
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

/**
 * menu item which is used for displaying robot's settings.
 */
class MenuItemRobotProfile : AbsMessageToolbarMenuItem() {
    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // Returns false unless a team context exists, the conversation is found and isRobot is
        // true; use closes the realm on every exit.
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.fetchByVid(realm, vchannelId)?.isRobot()?.let {
                return it
            }
        }
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_setting_zhanghao
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.horcrux_chat_robot_settings)
    }

    override fun onClick(context: Context, vchannelId: String) {
        ConversationSettingsHostActivity.start(context, vchannelId)
    }

    override fun getSort(): Int {
        return SORT_SECOND
    }
}
