/*
 * Adds a save-to-album entry to the media viewer menu, shown only for images; its action passes
 * the previewed item to the shared downloadFile helper.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R

class SaveImageMenuOption : DIMMediaViewer.MenuOption() {
    override val actionTitleId: Int get() = R.string.horcrux_base_save_to_album

    override val actionType: String get() = "save_image_to_album"

    /**
     * Silences the lint check that flags an ignored call result inside onAction.
     */
    @SuppressLint("CheckResult")
    override fun onAction(context: Context, data: PreviewMediaData) {
        downloadFile(context, data)
    }

    override fun shouldShow(data: PreviewMediaData): Boolean = data is PreviewMediaData.Image
}
