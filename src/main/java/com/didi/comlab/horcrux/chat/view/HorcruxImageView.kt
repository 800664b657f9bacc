/*
 * Shows a remote image in a rounded frame, or a "click to load" text in its place when loading
 * fails. Each load records the chosen URL as currentLoadedUrl, sets the in-progress state and asks
 * DIMImageLoader to fill the inner image view. Callbacks for any URL other than the latest are
 * ignored. A failure retries once with the fallback URL before settling on the failed state. State
 * is stored immediately, while visibility changes are posted to the view's message queue, so
 * isLoading and loadFailed reflect the new state before the views update.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.log.Herodotus

class HorcruxImageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val mTextView: TextView
    private val mImageView: ProgressImageView
    /**
     * Takes the LOAD_STATE_ values from the companion object.
     */
    private var mCurrentLoadState: Int = LOAD_STATE_DEFAULT // -1 加载失败；0 加载成功；1 加载中；2 初始

    /**
     * 记录最后一次加载的url,
     * 回调时用于判断结果是否属于最后一次加载
     */
    var currentLoadedUrl: String? = null

    private fun setMCurrentLoadState(currentLoadState: Int) {
        mCurrentLoadState = currentLoadState
        handleStateUpdate(mCurrentLoadState)
    }

    private fun handleStateUpdate(loadState: Int): Boolean {
        // Every state change is applied through post, so the views change in the order the states
        // were set.
        return post {
            when (loadState) {
                LOAD_STATE_SUCCESS -> {
                    mImageView.hideLoading()
                    mImageView.show(true)
                    mTextView.show(false)
                }
                LOAD_STATE_FAILED -> {
                    mImageView.hideLoading()
                    mImageView.show(false)
                    mTextView.show(true)
                }
                LOAD_STATE_PROGRESS -> {
                    mTextView.show(false)
                    mImageView.show(true)
                    mImageView.showLoading()
                }
                LOAD_STATE_DEFAULT -> {
                    mTextView.show(false)
                    mImageView.show(true)
                    mImageView.hideLoading()
                }
            }
        }
    }

    fun showUploadProgress(percent: Int) {
        mImageView.showUploadProgress(percent)
    }

    fun hideUploadProgress() {
        mImageView.hideUploadProgress()
    }

    /**
     * 加载图片，首选地址为空或加载失败时使用备用地址
     */
    private fun loadImage(originalUrl: String?, fallbackUrl: String?) {
        var url: String? = null

        // The first URL wins, and an empty string counts as absent, the same as null.
        if (!originalUrl.isNullOrEmpty()) {
            url = originalUrl
        } else if (!fallbackUrl.isNullOrEmpty()) {
            url = fallbackUrl
        }

        if (!url.isNullOrEmpty()) {
            // Recording the URL before the request starts lets its callbacks find out whether a
            // newer load has replaced it.
            currentLoadedUrl = url
            setMCurrentLoadState(LOAD_STATE_PROGRESS)
            val targetView = mImageView.imageView
            // currentLoadedUrl can change before the callback fires, so the callback compares
            // against this copy.
            val loadUrl = url // url属性变量有动态可能，所以捕获局部变量
            DIMImageLoader.loadImage(url,
                    targetView,
                    callback = object : DIMImageLoader.OnLoadImageCallback {
                        override fun onSuccess(drawable: Drawable?) {
                            if (loadUrl != currentLoadedUrl) {
                                return
                            }
                            setMCurrentLoadState(LOAD_STATE_SUCCESS)
                        }

                        override fun onFailed(throwable: Throwable?) {
                            throwable?.also {
                                Herodotus.e(it)
                            }
                            if (loadUrl != currentLoadedUrl) {
                                return
                            }
                            // The retry passes null as its own fallback, so a second failure ends
                            // in FAILED. If the resized URL fails, the full URL is tried, and if
                            // that fails too the text is shown. No retry happens when the fallback
                            // equals the failed URL.
                            if (fallbackUrl != loadUrl && !fallbackUrl.isNullOrEmpty()) {
                                loadImage(fallbackUrl, null)
                            } else {
                                setMCurrentLoadState(LOAD_STATE_FAILED)
                            }
                        }
                    })
        } else {
            // With both URLs null or empty, no request is made and the text shows at once.
            setMCurrentLoadState(LOAD_STATE_FAILED)
        }
    }

    fun loadImageFile(imageFile: MessageFileModel?) {
        if (imageFile == null) {
            setMCurrentLoadState(LOAD_STATE_FAILED)
        } else {
            // Prefers the resized image and falls back to the full file URL.
            loadImage(imageFile.resizeImageUrl, imageFile.url)
        }
    }

    fun loadMessageImage(image: MessageImageModel?) {
        // A null image or URL fails at once, and an empty URL fails inside loadImage; this path
        // has no fallback.
        image?.url?.also {
            loadImage(it, null)
        } ?: setMCurrentLoadState(LOAD_STATE_FAILED)
    }

    /**
     * 判断是否在加载中
     */
    fun isLoading() = mCurrentLoadState == LOAD_STATE_PROGRESS

    /**
     * 图片拉取失败
     */
    fun loadFailed() = mCurrentLoadState == LOAD_STATE_FAILED

    companion object {
        // 加载状态，用于区分
        // 成功
        const val LOAD_STATE_SUCCESS = 0
        // 失败
        const val LOAD_STATE_FAILED = -1
        // loading
        const val LOAD_STATE_PROGRESS = 1
        // 初始化
        const val LOAD_STATE_DEFAULT = 2
    }

    init {
        mTextView = TextView(context).also {
            it.setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey4))
            it.setText(R.string.horcrux_chat_click_to_load)
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            it.gravity = Gravity.CENTER
        }
        // The inner view receives the same attrs as this layout.
        mImageView = ProgressImageView(context, attrs)
        setBackgroundResource(R.drawable.horcrux_chat_bg_round)
        // FrameLayout draws children in the order they are added, so the image view added later
        // sits above the text.
        addView(mTextView)
        mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        addView(mImageView)
    }
}
