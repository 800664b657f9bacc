/*
 * Replaces the library's render view with a CustomTextureView, so the video player draws through
 * it.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.render.GSYRenderView
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener
import com.shuyu.gsyvideoplayer.utils.MeasureHelper

/**
 * The render view of DIMVideoPlayer: shows a CustomTextureView in the player's surface container.
 */
class CustomRenderView : GSYRenderView() {
    /**
     * Builds the view that shows the video inside group, using the rotation and the surface and
     * size listeners.
     */
    override fun addView(
        context: Context?,
        group: ViewGroup?,
        rotate: Int,
        listener: IGSYSurfaceListener?,
        paramsListener: MeasureHelper.MeasureFormVideoParamsListener?,
        shaderInterface: GSYVideoGLView.ShaderInterface?,
        matrix: FloatArray?,
        renderer: GSYVideoGLViewBaseRender?,
        mode: Int
    ) {
        // mShowView is the GSYRenderView field through which later calls reach the view being
        // shown.
        mShowView = CustomTextureView.addTextureView(context, group, rotate, listener, paramsListener)
    }
}
