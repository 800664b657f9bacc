/*
 * Callbacks that a media preview item uses to reach its host: long-press, image loading, video
 * playback and QR code content updates.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.chat.preview.media.MediaItemEntity
import com.didi.comlab.horcrux.framework.view.IContext

interface MediaItemContext : IContext {

    fun mediaItemLongClick(item: MediaItemEntity)

    fun loadImageByUrl(url: String, messageId: Long, hasHigherResolution: Boolean)

    fun playVideo(url: String, duration: String, coverUrl: String?)

    fun updateQrCodeContent(content: String?)
}
