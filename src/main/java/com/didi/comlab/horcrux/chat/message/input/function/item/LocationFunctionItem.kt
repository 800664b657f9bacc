/*
 * Input-panel location item that is shown in every conversation but only reports the feature as
 * unavailable. A click records a message trace event and then shows a short toast with the
 * unavailable-function string. It takes its title and icon from local resources, has an empty URL
 * and id, and sorts at 0.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class LocationFunctionItem : AbsFunctionItem() {

    companion object {
        /**
         * Key matched by the registry's getItemByType and used as the map key when registered.
         */
        const val TYPE = "location"
    }

    override fun getFunctionType(): String = TYPE

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_menu_location
    }

    override fun getFunctionId(): String = ""

    override fun getIconUrl(context: Context): String = ""

    override fun getSort(): Int = 0

    /**
     * Visibility does not depend on the conversation.
     */
    override fun shouldShow(vchannelId: String): Boolean = true

    override fun getTitle(context: Context): String =
            context.getString(R.string.horcrux_chat_function_location)

    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_LOCATION)
        // Nothing else happens on click; no screen is opened.
        Toast.makeText(activity, R.string.horcrux_chat_unavailable_function, Toast
                .LENGTH_SHORT).show()
    }

}
