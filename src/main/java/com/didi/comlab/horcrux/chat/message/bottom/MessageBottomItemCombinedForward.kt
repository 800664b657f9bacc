/*
 * A menu item that forwards the selected messages through ForwardPicker.forwardMessages with its
 * final flag set to true. Before forwarding, it narrows the selection to the keys that
 * MessageHelper reports as eligible for combined forwarding. When some keys were dropped, it shows
 * a confirm dialog and forwards only the remaining ones. It fires the consumed listener only after
 * a forward has started, and it records a trace event on every click that finds a team.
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

class MessageBottomItemCombinedForward : AbsMessageBottomMenuItem() {

    companion object {
        const val TYPE = "combine_forward"
    }

    override fun getIconResId(context: Context): Int = R.drawable.horcrux_chat_ic_combined_forward

    override fun getTitle(context: Context): String =
        context.getString(R.string.horcrux_chat_message_menu_item_repost)

    override fun getItemType(): String = TYPE

    override fun shouldShow(): Boolean = true

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        // With no current team, the click returns silently and records no trace event.
        val teamContext = TeamContext.current() ?: return
        // filter
        val enabledMessageKeys = teamContext.personalRealm().use {
            MessageHelper.queryEnableCombinedFowardMessages(it, selectedMessageKeys.toTypedArray())
        }
        // For example, if 5 messages are selected and 3 are eligible, the dialog appears and
        // confirming it forwards those 3.
        if (enabledMessageKeys.size != selectedMessageKeys.size) {
            DIMCommonAlertDialog.Builder(activity)
                .title(R.string.horcrux_chat_repost_unsupported)
                .rightButtonText(R.string.horcrux_chat_confirm)
                .leftButtonText(R.string.horcrux_chat_cancel)
                .rightButtonClickCallback {
                    // When nothing is eligible, confirming only shows a toast; nothing is
                    // forwarded and the listener is not fired.
                    if (enabledMessageKeys.isEmpty()) {
                        activity.toast(R.string.horcrux_chat_cannot_be_forwarded)
                        return@rightButtonClickCallback
                    }
                    ForwardPicker.forwardMessages(activity, vchannelId, enabledMessageKeys, null, true)
                    consumedCurrentItem()
                }
                .build()
                .show()
        } else {
            ForwardPicker.forwardMessages(activity, vchannelId, selectedMessageKeys, null, true)
            consumedCurrentItem()
        }
        // This runs before the user answers the dialog, so the event is logged even if they
        // cancel.
        StatisticUtil.traceEvent(
            StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
            StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE
        )
    }

    override fun getIconUrl(context: Context): String = ""

    /**
     * The empty menu id means registerConfigs would ignore this item; it is registered by its type
     * instead.
     */
    override fun getMenuId(): String = ""

    override fun getSort(): Int = 0
}
