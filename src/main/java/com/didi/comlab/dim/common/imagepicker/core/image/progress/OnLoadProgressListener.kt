/*
 * Progress of one image download, held per url by LoadImageProgressManager.
 */
package com.didi.comlab.dim.common.imagepicker.core.image.progress

interface OnLoadProgressListener {
    fun onProgress(isDone: Boolean, percent: Int)
}
