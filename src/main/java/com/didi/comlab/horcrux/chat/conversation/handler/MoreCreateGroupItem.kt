/*
 * Plus-panel entry that is always shown. On click it logs statistics and opens a member picker
 * through InviteMemberHelper to create a group.
 */
package com.didi.comlab.horcrux.chat.conversation.handler

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCore

class MoreCreateGroupItem : AbsMoreItem() {
    override val actionType: String = "create_group"
    /**
     * actionId is empty, so MoreItemRegister stores this default under its actionType
     * "create_group" instead.
     */
    override val actionId: String = ""
    override val sort: Int = 0

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_create_conversation)
    }

    override fun getIconRes(context: Context): Int {
        return R.mipmap.icon_converstaion
    }

    /**
     * Returns an empty URL, so getIconRes is the only icon this item supplies.
     */
    override fun getIconUrl(context: Context): String = ""

    override fun shouldShow(): Boolean {
        return true
    }

    override fun onItemClick(activity: AppCompatActivity): Boolean {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_PLUS_CHAT_CLICK)
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.PLUS_TOOL_CREATE_CHAT_CLICK)
        // For the rainbow business type it also logs the shared tool-click event with
        // operation_name 1; MoreScanItem logs the same event with 2.
        if(DIMCore.isRainbowBusinessType()){
            StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.RAINBOW_MORE_ITEMS_TOOL_CLICK, hashMapOf(Pair("operation_name",1)))
        }
        createConversationByPicker(activity)
        // Always reports the click as handled.
        return true
    }

    private fun createConversationByPicker(activity: AppCompatActivity) {
        InviteMemberHelper.createGroupFromMemberPicker(activity)
    }
}
