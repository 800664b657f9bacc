/*
 * Defines the parcelable inputs a media preview can be opened with. Each of the three cases
 * carries a fixed mode string.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.os.Parcelable
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import kotlinx.android.parcel.Parcelize

/**
 * Because the class is sealed, a `when` over these subclasses can cover all three without an else
 * branch.
 */
sealed class MediaPreviewData(val mode: String) : Parcelable {

    @Parcelize
    data class VChannelMediaPreviewData(val vchannelId: String,
                                        val fileId: String) : MediaPreviewData("vchannel_media_preview")

    @Parcelize
    data class BearyFilesPreviewData(val files: List<MessageFileModel>) : MediaPreviewData("beary_files_preview")

    @Parcelize
    data class SimplePreviewImageData(val imagePreviewUrl: String) : MediaPreviewData("simple_preview_image")

}
