/*
 * Adds an always-shown to-issue entry to the message bottom menu. On click it asks MessageUtils
 * whether the selected messages can be turned into issue data. If they can, the data is sent to
 * the registered UI event handler under REQUEST_ID_TO_ISSUE; otherwise an alert says the selection
 * is unsupported.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.bottom.AbsMessageBottomMenuItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.MessageUtils

class ToIssueMenuItem : AbsMessageBottomMenuItem() {
    override fun shouldShow(): Boolean {
        return true
    }

    override fun getItemType(): String {
        return "to_issue"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_message_menu_item_to_issue)
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.horcrux_chat_ic_message_to_issue_dark
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getSort(): Int {
        return 0;
    }

    override fun getMenuId(): String {
        return ""
    }

    override fun onItemClick(
        activity: Activity,
        vchannelId: String,
        selectedMessageKeys: List<String>
    ) {
        // A null result means the selection cannot be converted, which picks the dialog branch.
        val data = MessageUtils.checkMessageToIssue(
            activity,
            selectedMessageKeys.toList()
        )
        if (data != null) {
            // If DIM has no UI event handler registered, nothing happens and no dialog appears
            // either.
            DIM.getUIEventHandler()?.handle(REQUEST_ID_TO_ISSUE, mapOf("data" to data),
                null, activity)
        } else {
            DIMCommonAlertDialog.Builder(activity)
                .title(R.string.horcrux_chat_to_issue_unsupported)
                .rightButtonText(R.string.horcrux_chat_ok)
                .build().show()
        }
        // The trace event fires in both branches, whether or not the conversion succeeded.
        StatisticUtil.traceEvent(
            StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
            StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_ISSUE
        )
    }

    companion object {
        const val REQUEST_ID_TO_ISSUE = 10008
    }
}
