/*
 * App shortcut entry that is always shown, with an empty id and icon URL and a sort order of 0. On
 * click it starts AppShortcutActivity for the channel and then logs a statistic event.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.openbility.AppShortcutActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class AppsShortcutFunctionItem : AbsFunctionItem() {

    companion object {
        const val TYPE = "app_shortcut"
    }

    override fun getFunctionId() = ""

    override fun getFunctionType() = TYPE

    override fun getIconUrl(context: Context) = ""

    override fun getIconResId(context: Context) = R.drawable.horcrux_chat_ic_app_shortcut

    override fun getTitle(context: Context) = context.getString(R.string.horcurx_chat_app_shortcut)

    override fun getSort() = 0

    override fun shouldShow(vchannelId: String) = true

    override fun onItemClick(activity: Activity, vchannelId: String) {
        AppShortcutActivity.start(activity, vchannelId)
        // Traced after the activity start, using the traceEvent overload without a category,
        // unlike the album item.
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.TOOLS_APP_SHORTCUTS_CK)
    }

    /**
     * Overrides the default with the same false value, so no red dot is shown.
     */
    override fun showRedDot(): Boolean = false

}
