/*
 * Callback for image download progress as a percentage, with a completion flag.
 */
package com.didi.comlab.horcrux.chat.util.image

interface OnProgressListener {
    fun onProgress(isComplete: Boolean, percentage: Int)
}
