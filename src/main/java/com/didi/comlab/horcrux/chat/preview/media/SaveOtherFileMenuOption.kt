/*
 * Adds a save-to-local entry to the media viewer menu. It reuses the downloadFile helper that
 * image saving uses, but is offered only for videos.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.content.Context
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R

class SaveOtherFileMenuOption : DIMMediaViewer.MenuOption() {
    override val actionTitleId: Int get() = R.string.horcrux_chat_save_to_local

    override val actionType: String get() = "save_other_file"

    override fun onAction(context: Context, data: PreviewMediaData) {
        downloadFile(context, data)
    }

    /**
     * Offered for videos only; images get the save-to-album option instead.
     */
    override fun shouldShow(data: PreviewMediaData): Boolean = data is PreviewMediaData.Video
}
