/*
 * A toolbar entry shown only for one-to-one conversations; a tap opens the conversation settings
 * screen without any tracing, and the entry sorts after SORT_FIRST items.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class MenuItemPrivateProfile : AbsMessageToolbarMenuItem() {

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // isP2p is read while the realm is open; a missing team context, a missing conversation or
        // a null result gives false.
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.fetchByVid(realm, vchannelId)?.isP2p()?.let {
                return it
            }
        }
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.icon_danzhanghao
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.horcrux_chat_chat_settings)
    }

    override fun onClick(context: Context, vchannelId: String) {
        ConversationSettingsHostActivity.start(context, vchannelId)
    }

    override fun getSort(): Int {
        return SORT_SECOND
    }
}
