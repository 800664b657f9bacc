package com.didi.comlab.horcrux.chat.message.forward.header

import android.app.Activity
import android.content.Context
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R

/**
 * Opens the contact picker, where a member is searched for and picked alone; the member is handed
 * on as a single pick by ldap, so the private conversation with them is the target.
 */
class HeaderItemSearchEntry : AbsForwardPickerHeaderItem() {
    companion object {
        const val TYPE = "search_entry"
    }

    override fun getItemType(): String {
        return TYPE
    }

    override fun getItemTitleResId(): Int {
        return R.string.horcrux_chat_search
    }

    override fun onClick(context: Context, onPicked: OnPicked?) {
        HorcruxChatActivityNavigator.startCommonMemberPicker(context as Activity, isSinglePick = true) { _, ldaps, _ ->
            if (ldaps.isNotEmpty()) {
                onPicked?.invoke(mapOf(
                        AbsForwardPickerHeaderItem.KEY_PICK_TYPE to AbsForwardPickerHeaderItem.TYPE_SINGLE,
                        AbsForwardPickerHeaderItem.KEY_LDAP to ldaps
                ))
            }
        }
    }
}
