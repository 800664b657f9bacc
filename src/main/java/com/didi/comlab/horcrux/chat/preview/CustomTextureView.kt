/*
 * Wraps a TextureView as a GSY render view. Its SurfaceTexture callbacks are turned into a single
 * Surface that is forwarded to the player's surface listener. Measuring goes through
 * CustomMeasureHelper, which receives this view as its params listener; the view in turn relays
 * video size queries to the listener set by setVideoParamsListener. Screenshots copy the current
 * texture content through getBitmap. GL and render lifecycle calls are only logged.
 */
package com.didi.comlab.horcrux.chat.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.horcrux.core.log.Herodotus
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener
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
     * Created in init from both constructors; onMeasure dereferences it with !!.
     */
    private var measureHelper: CustomMeasureHelper? = null
    /**
     * Created when the texture becomes available and passed to every later callback; it is null
     * before that.
     */
    private var mSurface: Surface? = null
    private var mVideoParamsListener: MeasureHelper.MeasureFormVideoParamsListener? = null
    /**
     * Assigning any value, null included, registers this view as its own SurfaceTextureListener;
     * without an assignment no callback below is ever called.
     */
    var iGSYSurfaceListener: IGSYSurfaceListener? = null
        set(value) {
            surfaceTextureListener = this
            field = value
        }

    val sizeW: Int
        get() = width

    val sizeH: Int
        get() = height

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        measureHelper = CustomMeasureHelper(this, this)
    }

    /**
     * Passes View.rotation truncated to an Int; only exactly 90 or 270 swaps the specs in the
     * helper.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureHelper!!.prepareMeasure(widthMeasureSpec, heightMeasureSpec, rotation.toInt())
        setMeasuredDimension(measureHelper!!.measuredWidth, measureHelper!!.measuredHeight)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surface)
        iGSYSurfaceListener?.let {
            it.onSurfaceAvailable(mSurface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        iGSYSurfaceListener?.let {
            it.onSurfaceSizeChanged(mSurface, width, height)
        }
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself once the listener has
     * been told.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        iGSYSurfaceListener?.let {
            it.onSurfaceDestroyed(mSurface)
        }
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        iGSYSurfaceListener?.let {
            it.onSurfaceUpdated(mSurface)
        }
    }

    /**
     * Sized by the current view size; Bitmap.createBitmap throws when width or height is 0, as
     * before the first layout. RGB_565 uses 2 bytes per pixel.
     */
    override fun initCover(): Bitmap {
        return getBitmap(Bitmap.createBitmap(sizeW, sizeH, Bitmap.Config.RGB_565))
    }

    /**
     * ARGB_8888 uses 4 bytes per pixel, twice the memory of initCover.
     */
    override fun initCoverHigh(): Bitmap {
        return getBitmap(Bitmap.createBitmap(sizeW, sizeH, Bitmap.Config.ARGB_8888))
    }

    override fun taskShotPic(gsyVideoShotListener: GSYVideoShotListener, high: Boolean) {
        if (high) {
            gsyVideoShotListener.getBitmap(initCoverHigh())
        } else {
            gsyVideoShotListener.getBitmap(initCover())
        }
    }

    /**
     * Captures synchronously on the calling thread. A null bitmap reports false; otherwise true is
     * reported after FileUtils.saveBitmap returns.
     */
    override fun saveFrame(file: File, high: Boolean, gsyVideoShotSaveListener: GSYVideoShotSaveListener) {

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

    override fun onRenderResume() {
        Herodotus.d(" not support onRenderResume now")
    }

    override fun onRenderPause() {
        Herodotus.d("not support onRenderPause now")
    }

    override fun releaseRenderAll() {
        Herodotus.d("not support releaseRenderAll now")
    }

    override fun setRenderMode(mode: Int) {
        Herodotus.d("not support setRenderMode now")
    }

    /**
     * The matrix is applied directly through TextureView.setTransform.
     */
    override fun setRenderTransform(transform: Matrix) {
        setTransform(transform)
    }

    override fun setGLRenderer(renderer: GSYVideoGLViewBaseRender) {
        Herodotus.d("not support setGLRenderer now")
    }

    override fun setGLMVPMatrix(MVPMatrix: FloatArray) {
        Herodotus.d("not support setGLMVPMatrix now")
    }

    override fun setGLEffectFilter(effectFilter: GSYVideoGLView.ShaderInterface) {
        Herodotus.d("not support setGLEffectFilter now")
    }

    fun setVideoParamsListener(videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener?) {
        mVideoParamsListener = videoParamsListener
    }

    /**
     * Returns 0 without a listener; CustomMeasureHelper then keeps its last known video size.
     */
    override fun getCurrentVideoWidth(): Int {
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
        /**
         * Clears the container first so it holds only this view. Listeners and rotation are set
         * before the view is attached, and a null context throws on the !! below.
         */
        fun addTextureView(
            context: Context?, group: ViewGroup?, rotate: Int,
            gsySurfaceListener: IGSYSurfaceListener?,
            videoParamsListener: MeasureHelper.MeasureFormVideoParamsListener?
        ): CustomTextureView {
            if (group != null && group.childCount > 0) {
                group.removeAllViews()
            }
            val textureView = CustomTextureView(context!!)
            textureView.iGSYSurfaceListener = gsySurfaceListener
            textureView.setVideoParamsListener(videoParamsListener)
            textureView.rotation = rotate.toFloat()
            com.shuyu.gsyvideoplayer.render.GSYRenderView.addToParent(group, textureView)
            return textureView
        }
    }
}
