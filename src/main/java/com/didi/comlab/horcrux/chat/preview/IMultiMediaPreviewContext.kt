/*
 * Lets a multi-media preview screen report its current page index and replace the pager's items
 * and position.
 */
package com.didi.comlab.horcrux.chat.preview

import com.didi.comlab.horcrux.chat.preview.media.MediaItemEntity
import com.didi.comlab.horcrux.framework.view.IContext

interface IMultiMediaPreviewContext: IContext {
    fun getCurrentPosition(): Int
    open fun updatePagerData(data: List<MediaItemEntity>, position: Int)
}
