/*
 * Callback that the preview view model uses to deliver loaded media and a start index.
 */
package com.didi.comlab.dim.common.imagepicker.ui.preview

import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.framework.view.IContext

interface MediaPreviewContext: IContext {
    fun updateMediaData(data: List<PreviewMediaData>, index: Int)
}
