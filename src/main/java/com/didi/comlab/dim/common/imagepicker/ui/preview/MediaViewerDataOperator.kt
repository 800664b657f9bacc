/*
 * Operations for reloading the viewer's media and adding or removing single items by id.
 */
package com.didi.comlab.dim.common.imagepicker.ui.preview

import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData

interface MediaViewerDataOperator {


    fun refreshMediaData()

    fun addMediaItem(mediaItem: PreviewMediaData)

    fun removeMediaItem(id: String)
}
