/*
 * Album entry that is always shown with a fixed icon, title and sort order of 0. On click it opens
 * the image picker, limited to MAX_SELECT_SIZE files and 128 MB per file, and sends whatever is
 * picked to the channel.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class AlbumFunctionItem : AbsFunctionItem() {

    companion object {
        const val TYPE = "album"

        /**
         * Upper bound on files per pick, passed to the picker as maxSize.
         */
        const val MAX_SELECT_SIZE = 9
    }

    override fun getFunctionId() = ""

    override fun getFunctionType() = TYPE

    override fun getIconUrl(context: Context) = ""

    override fun getIconResId(context: Context) = R.drawable.ic_menu_photo

    override fun getTitle(context: Context) = context.getString(R.string.horcrux_chat_function_photos)

    override fun getSort() = 0

    override fun shouldShow(vchannelId: String) = true

    /**
     * Logs the click and then starts the picker; the callback copies the picked files into an
     * ArrayList and passes the negation of the picker's original flag, the same convention
     * InputFunctionDialog.sendPhotos uses.
     */
    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_ALBUM)
        DIMImagePicker.from(activity)
                .withParam(DIMImagePicker.PickParam.build {
                    this.maxSize = MAX_SELECT_SIZE
                    // 128 MB per picked file
                    this.maxPickFileSize = 134217728L
                })
                .startPick { files, original -> DIMMessageSender.sendFiles(activity, vchannelId, !original, ArrayList(files)) }
    }

}
