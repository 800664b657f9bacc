package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper

/**
 * Resolvable through getItemByType by the "delete" type; it reuses the star icon. Its click takes
 * the selected messages out of local storage by key, as the single message's delete does.
 */
class MessageBottomItemDelete : AbsMessageBottomMenuItem() {

    companion object {
        const val TYPE = "delete"
    }

    override fun getIconResId(context: Context): Int = R.drawable.horcrux_chat_ic_message_star_dark

    override fun getTitle(context: Context): String =
        context.getString(R.string.horcrux_chat_message_menu_item_delete)

    override fun getItemType(): String = TYPE

    override fun shouldShow(): Boolean = true

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        val team = TeamContext.current() ?: return
        team.personalRealm().use { realm ->
            realm.executeTransaction { selectedMessageKeys.forEach { MessageHelper.deleteByKey(realm, it) } }
        }
        consumedCurrentItem()
    }

    override fun getIconUrl(context: Context): String = ""

    override fun getMenuId(): String = ""

    override fun getSort(): Int = 0
}
