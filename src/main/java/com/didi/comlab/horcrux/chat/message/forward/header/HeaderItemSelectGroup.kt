/*
 * A forward-picker header item that opens the channels screen when clicked. The tapped channel is
 * turned into a single-pick map of vchannel id, avatar URL and name for the onPicked callback.
 */
package com.didi.comlab.horcrux.chat.message.forward.header

import android.content.Context

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R

/**
 * Opens the list of the user's groups; the group tapped there is handed on as a single pick.
 */
class HeaderItemSelectGroup : AbsForwardPickerHeaderItem() {
    companion object {
        /**
         * The value getItemType returns, which tells this header item apart from the others.
         */
        const val TYPE = "select_group"
    }

    override fun getItemType(): String {
        return TYPE
    }

    override fun getItemTitleResId(): Int {
        return R.string.horcrux_chat_select_group
    }

    override fun onClick(context: Context, onPicked: OnPicked?) {
        // The map never holds a null value. A missing avatar becomes an empty string, and the name
        // falls back from displayName to name to an empty string.
        HorcruxChatActivityNavigator.startChannelsActivity(context) { channel ->
            val dataMap = mapOf(
                    AbsForwardPickerHeaderItem.KEY_PICK_TYPE to AbsForwardPickerHeaderItem.TYPE_SINGLE,
                    AbsForwardPickerHeaderItem.KEY_VCHANNEL_ID to channel.vchannelId,
                    AbsForwardPickerHeaderItem.KEY_AVATAR_URL to (channel.avatarUrl ?: ""),
                    AbsForwardPickerHeaderItem.KEY_NAME to (channel.displayName ?: channel.name ?: "")
            )
            // When onPicked is null, the pick is dropped.
            onPicked?.invoke(dataMap)
        }
    }
}
