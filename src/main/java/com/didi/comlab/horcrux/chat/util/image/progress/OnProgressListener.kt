/*
 * Callback that receives a download's completion flag and its percentage.
 */
package com.didi.comlab.horcrux.chat.util.image.progress

/**
 * Description: 进度监听回调
 */
interface OnProgressListener {

    fun onProgress(isFinish: Boolean, percentage: Int)
}
