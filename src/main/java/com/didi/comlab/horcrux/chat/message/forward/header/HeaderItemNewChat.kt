/*
 * A picker header row that opens the common member picker to start a new chat. The chosen members
 * and departments come back as a multiple pick, which PickedResultHandler uses to create a private
 * or group conversation.
 */
package com.didi.comlab.horcrux.chat.message.forward.header

import android.app.Activity
import android.content.Context

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class HeaderItemNewChat : AbsForwardPickerHeaderItem() {
    companion object {
        const val TYPE = "new_chat"
    }

    override fun getItemType(): String {
        return TYPE
    }

    override fun getItemTitleResId(): Int {
        return R.string.horcrux_chat_create_new_chat
    }

    override fun onClick(context: Context, onPicked: OnPicked?) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONTACT_PICKER, StatisticConst.TraceEvent.SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK)
        // context must be an Activity or this cast throws. The picker's third result is ignored,
        // and ldaps and depts go into the map unchanged.
        HorcruxChatActivityNavigator.startCommonMemberPicker(context as Activity) { depts, ldaps, _ ->
            val dataMap = mapOf(
                    AbsForwardPickerHeaderItem.KEY_PICK_TYPE to AbsForwardPickerHeaderItem.TYPE_MULTIPLE,
                    AbsForwardPickerHeaderItem.KEY_LDAPS to ldaps,
                    AbsForwardPickerHeaderItem.KEY_DEPTS to depts
            )
            // onPicked runs only when the member picker calls back, not at click time.
            onPicked?.invoke(dataMap)
        }
    }
}
