/*
 * Adds a forward action to the media viewer menu that sends the shown image or video on as a file.
 * It first records a trace event chosen by media type, then hands the item's id and name to
 * ForwardPicker. The action is offered only for items that have an id and a name and whose auth
 * flag is set.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class ForwardFileMenuOption(val starEntrance: Boolean = false) : DIMMediaViewer.MenuOption() {
    override val actionTitleId: Int get() = R.string.horcrux_base_image_forward

    override fun onAction(context: Context, data: PreviewMediaData) {
        // Outside an Activity, the method returns before tracing or forwarding anything.
        if (context !is Activity) return

        if (data is PreviewMediaData.Video) {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                    StatisticConst.TraceEvent.TRACE_EVENT_VIDEO_FORWARD)
        } else {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                    StatisticConst.TraceEvent.TRACE_EVENT_IMAGE_FORWARD)
        }

        val id = data.id
        val name = data.name
        // Forwards a single id and name pair, and passes starEntrance through unchanged.
        ForwardPicker.forwardFiles(context, listOf(id to name), starEntrance)
    }

    /**
     * If either id or name is empty, the option is hidden whatever auth says.
     */
    override fun shouldShow(data: PreviewMediaData) = data.id.isNotEmpty() && data.name.isNotEmpty() && data.auth

    override val actionType: String get() = "forward_file"
}
