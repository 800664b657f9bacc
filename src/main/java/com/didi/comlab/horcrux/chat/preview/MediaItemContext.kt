package com.didi.comlab.horcrux.chat.preview

import com.didi.comlab.horcrux.chat.mvvm.view.IContext

/**
 * View side of one page of this package's media preview (MediaItemFragment and its
 * MediaItemViewModel): image loading, video playback, the long press on an image and the QR code
 * content found on it.
 */
interface MediaItemContext : IContext {

    fun loadImageByUrl(imageUrl: String, size: Long, isGif: Boolean)

    fun playVideo(uri: String)

    fun imageLongClick(fileId: String)

    fun updateQrCodeContent(qrCodeContent: String?)
}
