/*
 * A toolbar entry for conversations that carry a peer user, which passes that user's name, id and
 * email to the UI event handler registered through DIM.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class MenuItemPrivateCall : AbsMessageToolbarMenuItem() {

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // With no team context or no matching conversation it returns false at once.
        val currentContext = TeamContext.current() ?: return false
        currentContext.personalRealm().use { realm ->
            val conversation = ConversationHelper.fetchByVid(realm, vchannelId) ?: return false
            // Both checks must hold: the peer must not be the signed-in user and must not have
            // employee status 4; a conversation with no user record falls through to false.
            conversation.user?.let {
                // employee status 4 cannot be called
                return it.id != currentContext.selfUid &&
                        it.empStatus != 4
            }
        }
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.icon_dianhua
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.horcrux_chat_voice_call)
    }

    override fun onClick(context: Context, vchannelId: String) {
        TeamContext.current()?.personalRealm()?.use { realm ->
            val conversation = ConversationHelper.fetchByVid(realm, vchannelId) ?: return
            val user = conversation.user ?: return
            // The map is built inside the use block, so the user fields are read before the realm
            // is closed.
            val data = mapOf(
                    "username" to user.name,
                    "userId" to user.id,
                    "email" to user.email
            )
            // If DIM has no UI event handler, the tap does nothing.
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_VOIP_SHOW_OPTIONS_IF_NEED, data, null, context)
        }
    }

    override fun getSort(): Int {
        return SORT_FIRST
    }
}
