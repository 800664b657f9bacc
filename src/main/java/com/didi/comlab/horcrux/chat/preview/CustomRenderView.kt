/*
 * Gives the GSY player a TextureView-based render surface: addView drops the shader, matrix,
 * renderer and mode arguments and stores a CustomTextureView built from the context, container,
 * rotation and two listeners.
 */
package com.didi.comlab.horcrux.chat.preview

import android.content.Context
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.render.GSYRenderView
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener
import com.shuyu.gsyvideoplayer.utils.MeasureHelper

class CustomRenderView : GSYRenderView() {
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
        // Assigning mShowView is what makes this texture view the player's render view.
        mShowView = CustomTextureView.addTextureView(context, group, rotate, listener, paramsListener)
    }
}
