/*
 * Declares what a camera view handles: tips, focusing at a point, showing pictures, playing and
 * stopping video, state resets and confirms, and capture failures.
 */
package com.didi.comlab.dim.common.camera.widget

import android.graphics.Bitmap

interface CameraView {
    //更新界面提示
    fun setTip(tip: String)

    fun startPreviewCallback()

    fun handlerFoucs(x: Float, y: Float): Boolean

    //更新按钮状态
    fun showPicture(bitmap: Bitmap?, isFirst: Boolean)

    fun playVideo(bitmap: Bitmap?, url: String)

    fun stopVideo()

    fun resetState(type: Int)

    fun confirmState(type: Int)

    //错误回调
    fun takePictureFailed(msg: String)
}
