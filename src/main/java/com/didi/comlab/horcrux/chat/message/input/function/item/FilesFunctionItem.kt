/*
 * Input-panel item that lets the user pick a file to send. A click records a trace event and then
 * starts the system file picker for a result with request code 10010. The result is delivered to
 * the given activity's onActivityResult. The item is always shown, uses a local drawable icon and
 * an empty URL and id, and sorts at 0.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.FilePicker

class FilesFunctionItem : AbsFunctionItem() {

    companion object {
        /**
         * Key matched by the registry's getItemByType and used as the map key when registered.
         */
        const val TYPE = "file"
    }

    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                "ChatToolBar_SendFile_ck")
        // The picked file comes back to this activity's onActivityResult under this request code.
        activity.startActivityForResult(FilePicker.getPickFileIntent(),
                10010)
    }

    override fun getFunctionType(): String {
        return TYPE
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_menu_files
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_function_files)
    }

    override fun getFunctionId(): String {
        return ""
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShow(vchannelId: String): Boolean = true

}
