/*
 * Serves as a video player's render surface. It wraps each available SurfaceTexture in a Surface
 * and forwards its lifecycle to an IGSYSurfaceListener. It sizes itself through
 * CustomMeasureHelper, which reads video dimensions back from this view, and the view relays them
 * from a separately set params listener. Screenshots copy the current frame into a bitmap the size
 * of the view, and the GL and render-mode hooks only log. setIGSYSurfaceListener must run before
 * the texture becomes available, because it is what registers the view for surface callbacks.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.chat.preview.CustomMeasureHelper
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener
import com.shuyu.gsyvideoplayer.render.GSYRenderView
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener
import com.shuyu.gsyvideoplayer.utils.FileUtils
import com.shuyu.gsyvideoplayer.utils.MeasureHelper

import java.io.File

class CustomTextureView : TextureView, TextureView.SurfaceTextureListener, IGSYRenderView,
    MeasureHelper.MeasureFormVideoParamsListener {
    /**
     * Receives the surface events; while it is null, the events are dropped.
     */
    private var mIGSYSurfaceListener: IGSYSurfaceListener? = null
    /**
     * Created in onSurfaceTextureAvailable and handed to every later callback; it stays null until
     * the first texture is available.
     */
    private var mSurface: Surface? = null
    /**
     * Set by the init block, which runs for both constructors, so it exists before the first
     * onMeasure.
     */
    private lateinit var measureHelper: CustomMeasureHelper
    /**
     * Source of the video size and sample aspect ratio that the getters below relay to
     * measureHelper, which was given this view as its params listener.
     */
    private var mVideoParamsListener: MeasureHelper.MeasureFormVideoParamsListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        init()
    }

    private fun init() {
        measureHelper = CustomMeasureHelper(this, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the rotation set by addTextureView, truncated to whole degrees (90.5f becomes
        // 90).
        measureHelper.prepareMeasure(widthMeasureSpec, heightMeasureSpec, rotation.toInt())
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Each new texture gets a new Surface, which replaces the reference to the previous one.
        mSurface = Surface(surface)
        mIGSYSurfaceListener?.onSurfaceAvailable(mSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        mIGSYSurfaceListener?.onSurfaceSizeChanged(mSurface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mIGSYSurfaceListener?.onSurfaceDestroyed(mSurface)
        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        mIGSYSurfaceListener?.onSurfaceUpdated(mSurface)
    }

    fun getIGSYSurfaceListener(): IGSYSurfaceListener? {
        return mIGSYSurfaceListener
    }

    fun setIGSYSurfaceListener(listener: IGSYSurfaceListener?) {
        // Registers this view as the texture listener only here, so no surface events are
        // forwarded until this setter has run.
        surfaceTextureListener = this
        mIGSYSurfaceListener = listener
    }

    fun getSizeH(): Int = height

    fun getSizeW(): Int = width

    /**
     * TextureView.getBitmap(Bitmap) copies the current frame into the given bitmap. Before layout
     * the width and height are 0, and createBitmap throws for a size of 0.
     */
    override fun initCover(): Bitmap {
        // RGB_565 stores 2 bytes per pixel with no alpha, so a 1080x1920 frame takes about 4 MB,
        // against about 8 MB for ARGB_8888.
        return getBitmap(Bitmap.createBitmap(getSizeW(), getSizeH(), Bitmap.Config.RGB_565))
    }

    override fun initCoverHigh(): Bitmap {
        return getBitmap(Bitmap.createBitmap(getSizeW(), getSizeH(), Bitmap.Config.ARGB_8888))
    }

    /**
     * Runs synchronously: the listener gets the frame on the calling thread before this method
     * returns.
     */
    override fun taskShotPic(listener: GSYVideoShotListener, high: Boolean) {
        if (high) {
            listener.getBitmap(initCoverHigh())
        } else {
            listener.getBitmap(initCover())
        }
    }

    override fun saveFrame(file: File, high: Boolean, gsyVideoShotSaveListener: GSYVideoShotSaveListener) {
        // A one-off listener writes the frame to file and then reports true, or reports false for
        // a null bitmap. It is fed the capture at once, so the result arrives before saveFrame
        // returns.
        val listener = object : GSYVideoShotListener {
            override fun getBitmap(bitmap: Bitmap?) {
                if (bitmap == null) {
                    gsyVideoShotSaveListener.result(false, file)
                } else {
                    FileUtils.saveBitmap(bitmap, file)
                    gsyVideoShotSaveListener.result(true, file)
                }
            }
        }

        if (high) {
            listener.getBitmap(initCoverHigh())
        } else {
            listener.getBitmap(initCover())
        }
    }

    override fun getRenderView(): View {
        return this
    }

    /**
     * This hook and the GL and render-mode hooks below have no effect here beyond a debug log.
     */
    override fun onRenderResume() {
        LogUtil.d(" not support onRenderResume now")

    }

    override fun onRenderPause() {
        LogUtil.d("not support onRenderPause now")
    }

    override fun releaseRenderAll() {
        LogUtil.d("not support releaseRenderAll now")
    }

    override fun setRenderMode(mode: Int) {
        LogUtil.d("not support setRenderMode now")
    }

    override fun setRenderTransform(transform: Matrix) {
        // TextureView applies the matrix to its content inside the view bounds; the view's layout
        // size is unchanged.
        setTransform(transform)
    }

    override fun setGLRenderer(renderer: GSYVideoGLViewBaseRender) {
        LogUtil.d("not support setGLRenderer now")

    }

    override fun setGLMVPMatrix(MVPMatrix: FloatArray) {
        LogUtil.d("not support setGLMVPMatrix now")

    }

    override fun setGLEffectFilter(effectFilter: GSYVideoGLView.ShaderInterface) {
        LogUtil.d("not support setGLEffectFilter now")
    }

    fun setVideoParamsListener(listener: MeasureHelper.MeasureFormVideoParamsListener?) {
        mVideoParamsListener = listener
    }

    override fun getCurrentVideoWidth(): Int {
        // Each of these relays returns 0 while no params listener is set.
        return mVideoParamsListener?.currentVideoWidth ?: 0
    }

    override fun getCurrentVideoHeight(): Int {
        return mVideoParamsListener?.currentVideoHeight ?: 0
    }

    override fun getVideoSarNum(): Int {
        return mVideoParamsListener?.videoSarNum ?: 0
    }

    override fun getVideoSarDen(): Int {
        return mVideoParamsListener?.videoSarDen ?: 0
    }

    companion object {
        fun addTextureView(
            context: Context?,
            textureViewContainer: ViewGroup?,
            rotate: Int,
            iGSYSurfaceListener: IGSYSurfaceListener?,
            videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener?
        ): CustomTextureView {
            // Clears existing children so the new view is the only one in the container. A null
            // container skips this step.
            if ((textureViewContainer?.childCount ?: 0) > 0) {
                textureViewContainer?.removeAllViews()
            }
            // A null context throws here, after the container has already been cleared.
            val textureView = CustomTextureView(context!!)
            textureView.setIGSYSurfaceListener(iGSYSurfaceListener)
            textureView.setVideoParamsListener(videoParamsListener)
            // Rotation in degrees; onMeasure reads it again for measuring.
            textureView.rotation = rotate.toFloat()
            GSYRenderView.addToParent(textureViewContainer, textureView)
            return textureView
        }
    }
}
