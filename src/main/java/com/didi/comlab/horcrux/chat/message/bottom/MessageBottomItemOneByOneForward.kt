/*
 * A menu item that forwards the selected messages one at a time through
 * ForwardPicker.forwardMessagesOneByOne. First it keeps only the keys that MessageHelper reports
 * as eligible for one-by-one forwarding, using a realm that is closed right after the query. If
 * any selected key was filtered out, a confirm dialog asks before forwarding the eligible rest.
 * The consumed listener fires on each path that forwards, and a trace event is recorded once per
 * click whenever a team exists.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper

class MessageBottomItemOneByOneForward : AbsMessageBottomMenuItem() {

    companion object {
        const val TYPE = "one_by_one_forward"
    }

    override fun getIconResId(context: Context): Int = R.drawable.horcrux_chat_ic_forward_one_by_one

    override fun getTitle(context: Context): String =
        context.getString(R.string.horcrux_chat_forward_one_by_one)

    override fun getItemType(): String = TYPE

    override fun shouldShow(): Boolean = true

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        // With no current team, the click returns silently and records no trace event.
        val teamContext = TeamContext.current() ?: return
        // filter
        val enabledMessageKeys = teamContext.personalRealm().use {
            MessageHelper.queryEnableOneByOneFowardMessages(it, selectedMessageKeys.toTypedArray())
        }

        // For example, if 4 messages are selected and 1 is ineligible, confirming the dialog
        // forwards the other 3.
        if (enabledMessageKeys.size != selectedMessageKeys.size) {
            DIMCommonAlertDialog.Builder(activity)
                .title(R.string.horcrux_chat_forward_one_by_one_unsupported)
                .rightButtonText(R.string.horcrux_chat_confirm)
                .leftButtonText(R.string.horcrux_chat_cancel)
                .rightButtonClickCallback {
                    // When every selected message is ineligible, confirming only shows a toast and
                    // neither forwards nor fires the listener.
                    if (enabledMessageKeys.isEmpty()) {
                        activity.toast(R.string.horcrux_chat_cannot_be_forwarded)
                        return@rightButtonClickCallback
                    }
                    // On this path the listener fires before forwarding starts, whereas the branch
                    // without a dialog fires it after.
                    consumedCurrentItem()
                    ForwardPicker.forwardMessagesOneByOne(activity, vchannelId, enabledMessageKeys)
                }
                .build()
                .show()
        } else {
            // The sizes matched, so enabledMessageKeys holds the same number of keys as the
            // selection.
            ForwardPicker.forwardMessagesOneByOne(activity, vchannelId, enabledMessageKeys)
            consumedCurrentItem()
        }
        // This runs right after the dialog is shown, whether or not the user later confirms it.
        StatisticUtil.traceEvent(
            StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
            StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_ONE_BY_ONE_FORWARD_MESSAGE
        )

    }

    override fun getIconUrl(context: Context): String = ""

    /**
     * An empty menu id keeps this item out of registerConfigs, which skips blank ids.
     */
    override fun getMenuId(): String = ""

    override fun getSort(): Int = 0
}
