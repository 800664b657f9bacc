/*
 * Loads images for AsyncDrawable placeholders off the main thread and hands the finished Drawable
 * back on it. load submits a task to a cached thread pool and keeps its Future in mRequests under
 * the destination string, so cancel can find it; the task removes its own entry when it ends. Each
 * task blocks on a Glide request, resizes plain bitmaps to the placeholder's size, and posts the
 * result to the main looper only while the AsyncDrawable is still reachable and attached.
 */
package com.didi.comlab.horcrux.base.parser.loader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class DrawableLoader(private val context: Context) : AsyncDrawable.Loader {


  private val mExecutorService: ExecutorService = Executors.newCachedThreadPool()
  private val mMainThread = Handler(Looper.getMainLooper())

  /**
   * Keyed by destination, so a second load of the same destination replaces the stored Future and
   * cancel then reaches only the newer task.
   */
  private val mRequests = ConcurrentHashMap<String, Future<*>>(3)

  override fun load(destination: String, drawable: AsyncDrawable) {
    this.mRequests[destination] = execute(destination, drawable)
  }

  override fun cancel(destination: String) {
    // Passing true interrupts a task that is already running, which can end its wait on Glide.
    this.mRequests.remove(destination)?.cancel(true)
  }

  @SuppressLint("CheckResult")
  private fun getDrawable(destination: String, isGif: Boolean, drawable: AsyncDrawable?): Drawable {
    val requestManager = Glide.with(context.applicationContext)
    val requestListener = object : RequestListener<Drawable> {

      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // The error state is applied on the main thread, and only if the placeholder is still
        // reachable and attached.
        mMainThread.post {
          if (drawable != null && drawable.isAttached) {
            drawable.occurErrorState()
          }
        }
        // Returning false leaves Glide's own failure handling in place, so the blocking get()
        // below ends in an exception rather than a Drawable.
        return false
      }

      override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
      }

    }

    if (isGif) {
      requestManager.asGif()
    }

    val imageViewTarget = requestManager.load(destination)
            .apply(RequestOptions.centerCropTransform())
            .apply(RequestOptions().transform(RoundedCornersTransformation(20, 0)))
            .listener(requestListener)
    val drawableTarget = imageViewTarget.submit()
    // Blocks the calling thread until Glide finishes, so getDrawable belongs on the executor,
    // never the main thread.
    val drawableInstance = drawableTarget.get()
    if (drawableInstance is GifDrawable) {
      drawableInstance.start()
      drawableInstance.setLoopCount(-1)
    }
    return if (drawableInstance is BitmapDrawable) {
      // Only bitmaps are resized; if the weak reference was cleared, both target sides fall back
      // to 200.
      calculateResizeBitmap(drawableInstance as BitmapDrawable, drawable?.width ?: DEFALUT_IMAGE_SIZE, drawable?.height
              ?: DEFALUT_IMAGE_SIZE)
    } else {
      drawableInstance
    }
  }

  /**
   * 执行图片的下载
   *
   * @param destination 图片的URL
   * @param drawable    AsyncDrawable
   * @return Future
   */
  private fun execute(destination: String, drawable: AsyncDrawable): Future<*> {
    // Held weakly so a queued or running task does not keep the placeholder alive; a collected one
    // simply gets no result.
    val weakDrawable = WeakReference(drawable)
    return mExecutorService.submit(Runnable {
      // The GIF flag is a case-sensitive substring check, so "a.GIF" counts as not a GIF.
      val result = getDrawable(destination, destination.contains(".gif", false), weakDrawable.get())
      mMainThread.post {
        val wd = weakDrawable.get()
        if (wd != null && wd.isAttached) {
          wd.updateResult(result)
        }
      }
      mRequests.remove(destination)
    })
  }

  /**
   * 根据图片的尺寸和规定大小判断是否需要进行缩放（ratio 为宽高比）
   * 1、宽大于规定宽，高小于规定高：宽取规定宽，高为规定宽除以 ratio
   * 2、高大于规定高，宽小于规定宽：高取规定高，宽为规定高乘以 ratio
   * 3、宽大于规定宽，高大于规定高
   * 3-1、高大于等于宽：高取规定高，宽为规定高乘以 ratio
   * 3-2、高小于宽：宽取规定宽，高为规定宽除以 ratio
   * 4、其他情况无需缩放
   */
  private fun calculateResizeBitmap(drawable: BitmapDrawable, targetWidth: Int, targetHeight: Int): BitmapDrawable {
    val bitmap = drawable.bitmap
    val width = bitmap.width
    val height = bitmap.height
    val ratio = width * 1F / height
    val newWidth: Int
    val newHeight: Int
    // Example with target 200 by 200: a 400 by 100 bitmap has ratio 4 and becomes 200 by 50.
    if (width > targetWidth && height < targetHeight) {
      newWidth = targetWidth
      newHeight = (1F / ratio * targetWidth).toInt()
    } else if (height > targetHeight && width < targetWidth) {
      newWidth = (ratio * targetHeight).toInt()
      newHeight = targetHeight
    } else if (width > targetWidth && height > targetHeight) {
      // Example with target 200 by 200: a 300 by 600 bitmap has ratio 0.5 and becomes 100 by 200,
      // keeping its shape.
      if (height >= width) {
        newWidth = (targetHeight * ratio).toInt()
        newHeight = targetHeight
      } else {
        newWidth = targetWidth
        newHeight = (1F / ratio * targetWidth).toInt()
      }
    } else {
      newWidth = width
      newHeight = height
    }
    val newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
    return BitmapDrawable(context.resources, newBitmap)
  }

  companion object {

    private const val DEFALUT_IMAGE_SIZE = 200
    @SuppressLint("StaticFieldLeak")
    private var mInstance: DrawableLoader? = null

    /**
     * Created once, with no locking; later calls ignore their context argument and return the
     * first instance.
     */
    fun getLoaderInstance(context: Context): DrawableLoader {
      if (mInstance == null) {
        mInstance = DrawableLoader(context)
      }
      return mInstance as DrawableLoader
    }

  }
}
