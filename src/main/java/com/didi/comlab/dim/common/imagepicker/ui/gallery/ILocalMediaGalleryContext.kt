/*
 * Callbacks through which gallery logic pushes scanned media and folder lists to the view and
 * reads the original checkbox state.
 */
package com.didi.comlab.dim.common.imagepicker.ui.gallery

import com.didi.comlab.dim.common.imagepicker.core.LocalMedia
import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder
import com.didi.comlab.horcrux.framework.view.IContext

interface ILocalMediaGalleryContext : IContext {
    fun updateLocalMediaData(medias: List<LocalMedia>)
    fun updateLocalFolderData(folders: List<LocalMediaFolder>)
    fun getOriginalCheckBoxState(): Boolean
}
