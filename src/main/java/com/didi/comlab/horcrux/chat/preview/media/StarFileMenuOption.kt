/*
 * Adds a star entry to the media viewer menu for items that have an id, a name and auth set,
 * outside the rainbow business type. Its action records a statistics event chosen by media kind,
 * then stars the file by id through MessageActionOperateHelper.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCore

class StarFileMenuOption : DIMMediaViewer.MenuOption() {
    override val actionTitleId: Int get() = R.string.horcrux_base_image_star

    override val actionType: String get() = "star_file"

    override fun onAction(context: Context, data: PreviewMediaData) {
        // Starring needs an Activity, so any other Context makes the tap do nothing, and no event
        // is traced.
        if (context !is Activity) {
            return
        }

        // Every item that is not a video, images included, is traced as an image star.
        if (data is PreviewMediaData.Video) {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                    StatisticConst.TraceEvent.TRACE_EVENT_VIDEO_STAR)
        } else {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                    StatisticConst.TraceEvent.TRACE_EVENT_IMAGE_STAR)
        }
        MessageActionOperateHelper.starFile(context, data.id)
    }

    override fun shouldShow(data: PreviewMediaData): Boolean = data.id.isNotEmpty()
            && data.name.isNotEmpty() && data.auth && !DIMCore.isRainbowBusinessType()
}
