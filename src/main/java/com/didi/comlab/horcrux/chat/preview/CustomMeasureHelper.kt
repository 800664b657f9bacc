/*
 * Sizes a video view from its measure specs and the current video's size, sample aspect ratio,
 * rotation and GSYVideoType show type. prepareMeasure is the entry point. It pulls the video
 * values from the params listener, stores them with the rotation and runs doMeasure. doMeasure
 * writes measuredWidth and measuredHeight, which the caller then passes to setMeasuredDimension.
 * Video size and sample ratio persist between calls, so a pass in which the listener reports no
 * size reuses the last known one.
 */
package com.didi.comlab.horcrux.chat.preview

import android.view.View
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.MeasureHelper
import java.lang.ref.WeakReference

class CustomMeasureHelper(view: View, private val mParamsListener: MeasureHelper.MeasureFormVideoParamsListener?) {
    /**
     * Written only at the end of doMeasure, so both stay 0 until a measure completes.
     */
    var measuredWidth: Int = 0
        private set
    var measuredHeight: Int = 0
        private set
    /**
     * Held weakly so the helper does not keep its view alive; the view getter returns null once
     * the view is collected.
     */
    private val mWeakView: WeakReference<View>

    /**
     * Stay 0 until a positive size is set; while either is 0, doMeasure skips all aspect logic and
     * keeps the getDefaultSize result.
     */
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0
    private var mVideoSarNum: Int = 0
    private var mVideoSarDen: Int = 0
    /**
     * Replaced by GSYVideoType.getShowType() at the start of every doMeasure, so a value from
     * setAspectRatio lasts only until the next measure.
     */
    private var mCurrentAspectRatio: Int = 0
    private var mVideoRotationDegree: Int = 0

    val view: View?
        get() = mWeakView.get()

    init {

        mWeakView = WeakReference(view)

    }

    /**
     * 设置视频宽，高
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        mVideoWidth = videoWidth
        mVideoHeight = videoHeight
    }

    /**
     * 设置视频的采样宽高比
     */
    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        mVideoSarNum = videoSarNum
        mVideoSarDen = videoSarDen
    }

    /**
     * 设置显示角度
     */
    fun setVideoRotation(videoRotationDegree: Int) {
        mVideoRotationDegree = videoRotationDegree
    }

    /**
     * 简单父类测量适配
     */
    fun doMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        mCurrentAspectRatio = GSYVideoType.getShowType()
        // For a quarter turn the specs are swapped, so the unrotated video is measured against the
        // box it fills once the view is rotated.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            val tempSpec = widthMeasureSpec
            widthMeasureSpec = heightMeasureSpec
            heightMeasureSpec = tempSpec
        }
        // getDefaultSize gives the video dimension under UNSPECIFIED and the spec size otherwise;
        // these values stand when no branch below changes them.
        var width = View.getDefaultSize(mVideoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(mVideoHeight, heightMeasureSpec)
        if (mCurrentAspectRatio != -4) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
                val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
                val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
                val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    val specAspectRatio = widthSpecSize.toFloat() / heightSpecSize.toFloat()
                    var displayAspectRatio: Float
                    // 1：16:9，2：4:3，其他按视频自身比例
                    when (mCurrentAspectRatio) {
                        1 -> displayAspectRatio = if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                            9.0f / 16.0f
                        } else {
                            16.0f / 9.0f
                        }
                        2 -> displayAspectRatio = if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                            3.0f / 4.0f
                        } else {
                            4.0f / 3.0f
                        }
                        else -> {
                            // Example: 720x576 with sample ratio 16:15 gives 1.25 * 16 / 15 ≈
                            // 1.333.
                            displayAspectRatio = mVideoWidth.toFloat() / mVideoHeight
                            if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                                displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen
                            }
                        }
                    }
                    // True when the video is relatively wider than the space offered, e.g. 1.778
                    // against 1080/1920 = 0.5625.
                    var shouldBeWider = displayAspectRatio > specAspectRatio
                    when (mCurrentAspectRatio) {
                        // Keeps one dimension and stretches the other to the ratio, so the result
                        // can exceed the spec on that side.
                        4 -> if (shouldBeWider) {
                            width = (height * displayAspectRatio).toInt()
                        } else {
                            height = (width / displayAspectRatio).toInt()
                        }

                        // Width stays at the spec size; example: width 1080 at ratio 16/9 gives
                        // height 607 after truncation.
                        0, 1, 2 -> height = (width / displayAspectRatio).toInt()

                        else -> if (shouldBeWider) {
                            width = Math.min(mVideoWidth, widthSpecSize)
                            height = (width / displayAspectRatio).toInt()
                        } else {
                            height = Math.min(mVideoHeight, heightSpecSize)
                            width = (height * displayAspectRatio).toInt()
                        }
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // Compares ratios by cross-multiplying integers. Example: specs 1000x1000 with
                    // video 1920x1080 give 1920000 > 1080000, so width stays 1000 and height
                    // becomes 1000*1080/1920 = 562.
                    if (mVideoWidth * heightSpecSize < widthSpecSize * mVideoHeight) {
                        width = heightSpecSize * mVideoWidth / mVideoHeight
                        height = heightSpecSize
                    } else {
                        if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                            height = widthSpecSize * mVideoHeight / mVideoWidth
                        }
                        width = widthSpecSize
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    width = widthSpecSize
                    height = widthSpecSize * mVideoHeight / mVideoWidth
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    height = heightSpecSize
                    width = heightSpecSize * mVideoWidth / mVideoHeight
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize
                    }
                } else {
                    // Neither side is exact, so this starts from the video size and shrinks it to
                    // any AT_MOST bound, height first and then width, recomputing the other side
                    // from the video ratio each time.
                    width = mVideoWidth
                    height = mVideoHeight
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize
                        width = height * mVideoWidth / mVideoHeight
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize
                        height = widthSpecSize * mVideoHeight / mVideoWidth
                    }
                }
            }
        } else {
            // -4：直接沿用测量规格
            width = widthMeasureSpec
            height = heightMeasureSpec
        }
        this.measuredWidth = width
        this.measuredHeight = height
    }

    /**
     * With a null params listener nothing is measured and the last results remain. Size and sample
     * ratio change only when both dimensions are positive, while rotation always changes. Any
     * exception is printed and swallowed, which also leaves the previous measurement in place.
     */
    fun prepareMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, rotation: Int) {
        var vw = 0
        var vh = 0
        var videoSarNum = 0
        var videoSarDen = 0
        try {
            if (mParamsListener != null) {
                vw = mParamsListener!!.currentVideoWidth
                vh = mParamsListener!!.currentVideoHeight
                Debuger.printfLog("videoWidth: $vw videoHeight: $vh")
                videoSarNum = mParamsListener!!.videoSarNum
                videoSarDen = mParamsListener!!.videoSarDen
                if (vw > 0 && vh > 0) {
                    setVideoSampleAspectRatio(videoSarNum, videoSarDen)
                    setVideoSize(vw, vh)
                }
                setVideoRotation(rotation)
                doMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置适配的模式
     */
    fun setAspectRatio(aspectRatio: Int) {
        mCurrentAspectRatio = aspectRatio
    }
}
