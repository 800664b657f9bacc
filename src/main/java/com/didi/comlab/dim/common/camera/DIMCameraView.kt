/*
 * Hosts a camera screen: a preview surface, a still-photo overlay, a flash toggle, a focus ring
 * and a capture bar, with the bar's gestures forwarded to a CameraMachine. The preview surface's
 * lifecycle drives the camera: surfaceCreated opens it on a worker thread, or replays the last
 * video if one was playing, cameraHasOpened starts the preview, and surfaceDestroyed tears it
 * down. The machine reports back through the CameraView methods (showPicture, playVideo,
 * resetState, confirmState), and results reach DIMCameraListener only on confirm. Flash mode lives
 * in flashType and is stashed in lastFlashType while the front camera is active. The host must
 * forward onResume and onPause, and detaching clears the listeners this view registered on the
 * shared CameraInterface instance.
 */
package com.didi.comlab.dim.common.camera

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

import com.didi.comlab.dim.common.camera.listener.ButtonClickListener
import com.didi.comlab.dim.common.camera.listener.CaptureListener
import com.didi.comlab.dim.common.camera.listener.DIMCameraListener
import com.didi.comlab.dim.common.camera.listener.ErrorListener
import com.didi.comlab.dim.common.camera.listener.OnPreparePreviewListener
import com.didi.comlab.dim.common.camera.listener.OnSwitchCameraListener
import com.didi.comlab.dim.common.camera.listener.TypeListener
import com.didi.comlab.dim.common.camera.state.CameraMachine
import com.didi.comlab.dim.common.camera.utils.CLog
import com.didi.comlab.dim.common.camera.utils.FileUtil
import com.didi.comlab.dim.common.camera.utils.ScreenUtils
import com.didi.comlab.dim.common.camera.widget.CameraView

/**
 * 提供拍照 和 录制视频功能的 view
 */
class DIMCameraView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(mContext, attrs, defStyleAttr)
        , SurfaceHolder.Callback, CameraInterface.CameraOpenOverCallback
        , CameraView {
    // Tag passed to the CLog calls in this class.
    private val TAG = "DIMCameraView"

    // Created in initData. Every camera action goes through it with a safe call, so actions are
    // skipped while it is null.
    private var machine: CameraMachine? = null

    /**
     * 宽度
     */
    private var layoutWidth: Int = 0

    /**
     * 屏幕缩放梯度
     */
    private var zoomGradient: Int = 0

    // Holds one of TYPE_FLASH_AUTO, TYPE_FLASH_ON or TYPE_FLASH_OFF, and starts off.
    private var flashType = TYPE_FLASH_OFF

    // Back-camera flash mode, saved while the front camera is in use and restored when switching
    // back.
    private var lastFlashType = TYPE_FLASH_OFF

    /**
     * 是否是第一次触摸
     */
    private var firstTouch = true

    /**
     * 是否在拍照预览的时候支持缩放
     */
    private var isPreviewSupportZoom = true

    /**
     * 是否在视频录制的时候支持缩放
     */
    private var isRecordSupportZoom = true

    /**
     * 第一次触摸的距离
     */
    private var firstTouchLength: Float = 0.toFloat()

    /**
     * 录像时间
     */
    private var duration: Int = 0

    /**
     * 预览视图工具栏相关属性
     */
    private var iconSize: Int = 0

    // Read from the iconMargin attribute, with a default of 15sp converted to pixels.
    private var iconMargin: Int = 0

    private var iconSrc: Int = 0

    // Drawable ids for the capture bar's custom icons. They are 0 when the attribute is absent and
    // are passed to setIconSrc in initView.
    private var iconLeft: Int = 0

    private var iconRight: Int = 0

    // Host callback for the capture bar's left button. The bar's own listener forwards to it, so a
    // null value just ignores taps.
    private var leftButtonClickListener: ButtonClickListener? = null

    // The lateinit views are assigned in initView, which the init block calls, so they are ready
    // once construction finishes.
    private lateinit var mVideoView: VideoView

    private lateinit var mPhoto: ImageView

    private lateinit var mFlashLamp: ImageView

    private lateinit var mFocusView: FoucsView

    private lateinit var mCaptureLayout: CaptureLayout

    /**
     * 录制相关属性
     */
    private var screenProp = 0f

    private var cameraListener: DIMCameraListener? = null

    // Set by playVideo. On cancel (resetState TYPE_VIDEO) the file is deleted, and on confirm the
    // path is reported.
    private var videoUrl: String? = null

    // Set by showPicture and handed to the listener in confirmState.
    private var captureBitmap: Bitmap? = null

    private var firstFrame: Bitmap? = null

    // At most one player exists at a time, because pauseStopVideo releases and clears it before
    // playVideo creates another.
    private var mMediaPlayer: MediaPlayer? = null

    private var errorLisenter: ErrorListener? = null

    // Set true at the end of playVideo's try block and cleared only by stopVideo. pauseStopVideo
    // leaves it set, so after onPause the next surfaceCreated replays the video instead of opening
    // the camera.
    private var isPlaying = false

    // Reads the styled attributes, with defaults of a 35sp icon and a 30000 ms duration. initData
    // runs before initView so the machine exists when initView's setFlashRes pushes the initial
    // flash mode.
    init {
        val a = mContext.theme.obtainStyledAttributes(attrs, R.styleable.DIMCameraView, defStyleAttr, 0)
        iconSize = a.getDimensionPixelSize(R.styleable.DIMCameraView_iconSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35f, resources.displayMetrics).toInt())
        iconMargin = a.getDimensionPixelSize(R.styleable.DIMCameraView_iconMargin, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics).toInt())
        iconSrc = a.getResourceId(R.styleable.DIMCameraView_iconSrc, R.drawable.ic_camera)
        iconLeft = a.getResourceId(R.styleable.DIMCameraView_iconLeft, 0)
        iconRight = a.getResourceId(R.styleable.DIMCameraView_iconRight, 0)
        duration = a.getInteger(R.styleable.DIMCameraView_duration_max, 30 * 1000)
        // Recycling the TypedArray releases it, so every attribute must be read before this call.
        a.recycle()

        initData()
        initView()
    }

    /**
     * 设置摄像最大时间
     *
     * @param second 秒
     */
    fun setDuration(second: Int) {
        // Converts seconds to milliseconds (10 gives 10000) and pushes the value to the capture
        // bar.
        duration = second * 1000
        findViewById<CaptureLayout>(R.id.capture_layout).setDuration(duration)
    }

    /**
     * 是否在拍照预览的时候支持缩放
     */
    fun setIsPreviewSupportZoom(isPreviewSupportZoom: Boolean) {
        this.isPreviewSupportZoom = isPreviewSupportZoom
    }

    /**
     * 是否在在视频录制的时候支持缩放
     */
    fun setIsRecordSupportZoom(isRecordSupportZoom: Boolean) {
        this.isRecordSupportZoom = isRecordSupportZoom
    }

    private fun initData() {
        // zoomGradient is the pinch step in pixels. For example, a 1080 px wide screen gives 1080
        // / 16 = 67, so a pinch must change finger distance by 67 px before one zoom step fires.
        layoutWidth = ScreenUtils.getScreenWidth(mContext)
        zoomGradient = (layoutWidth / 16f).toInt()
        CLog.i("zoom = $zoomGradient")
        machine = CameraMachine(context, this, this)
    }

    private fun initView() {
        // ViewGroups skip onDraw by default, and this call turns drawing back on.
        setWillNotDraw(false)
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        val view = LayoutInflater.from(mContext).inflate(R.layout.camera_view, this)
        mVideoView = view.findViewById(R.id.video_preview)
        mPhoto = view.findViewById(R.id.image_photo)
        mFlashLamp = view.findViewById(R.id.image_flash)
        // Applies the initial flash state, which is off, to both the icon and the camera.
        setFlashRes()
        mFlashLamp.setOnClickListener {
            // Flash only toggles while the bar is idle. Starting from OFF (0x023), +1 passes OFF
            // and wraps to ON (0x022), and ON+1 gives OFF again, so taps alternate between ON and
            // OFF and this toggle never selects AUTO.
            if (mCaptureLayout.isIdle) {
                flashType = flashType + 1
                if (flashType > TYPE_FLASH_OFF) {
                    flashType = TYPE_FLASH_ON
                }
                setFlashRes()
            }
        }
        mCaptureLayout = view.findViewById(R.id.capture_layout)
        mCaptureLayout.setDuration(duration)
        mCaptureLayout.setIconSrc(iconLeft, iconRight)
        mFocusView = view.findViewById(R.id.fouce_view)
        // Surface creation and destruction are what open and close the camera, so this callback
        // must be registered.
        mVideoView.holder.addCallback(this)

        /**
         * 录制事件监听
         */
        mCaptureLayout.setCaptureListener(object : CaptureListener {
            override fun takePictures() {
                CLog.i(TAG, "takePictures()")
                // Hides the left button, the switch button and the flash while capturing.
                // resetState restores them.
                mCaptureLayout.ivCustomLeft.visibility = View.INVISIBLE
                hideRightBtn()
                hideFlashMap()
                machine?.capture()
                DIMCameraSDK.staticConfig?.onCameraTakePhotoClick()
            }

            override fun recordStart() {
                mCaptureLayout.ivCustomLeft.visibility = View.INVISIBLE
                hideRightBtn()
                hideFlashMap()
                // The machine gets the preview surface, the screen ratio and a flag that is true
                // only for TYPE_FLASH_ON.
                machine?.record(mVideoView.holder.surface, screenProp, flashType == TYPE_FLASH_ON)
                DIMCameraSDK.staticConfig?.onCameraRecordVideoClick()
            }

            override fun recordShort(time: Long) {
                // On a too-short recording, the controls come back right away and the stop is
                // deferred. For example, a 600 ms press waits 900 ms, so the stop lands about 1500
                // ms after the start.
                mCaptureLayout.setTextWithAnimation(context.resources.getString(R.string.camera_record_too_short))
                mCaptureLayout.ivCustomLeft.visibility = View.VISIBLE
                showRightBtn()
                setFlashImageVisible()
                this@DIMCameraView.postDelayed({ machine?.stopRecord(true, time) }, (1500 - time))
            }

            override fun recordEnd(time: Long) {
                machine?.stopRecord(false, time)
            }

            override fun recordZoom(zoom: Float) {
                // Pinch zoom during recording is forwarded only when isRecordSupportZoom is set.
                if (isRecordSupportZoom) {
                    machine?.zoom(zoom, 144)
                }
            }

            override fun recordError() {
                // Reports the audio permission error only when an error listener is set.
                errorLisenter?.let {
                    errorLisenter!!.AudioPermissionError()
                }
            }

            override fun onLongPress() {

            }
        })

        /**
         * 取消或确认事件监听
         */
        mCaptureLayout.setTypeListener(object : TypeListener {
            override fun cancel() {
                // The machine gets the preview holder and ratio so it can bring the preview back
                // after cancelling.
                machine?.cancle(mVideoView.holder, screenProp)
            }

            override fun confirm() {
                machine?.confirm()
            }

        })

        /**
         * 左按钮事件监听
         */
        mCaptureLayout.setLeftButtonClickListener(object : ButtonClickListener {
            override fun onClick() {
                leftButtonClickListener?.onClick()
            }
        })

        /**
         * 右按钮事件监听
         */
        mCaptureLayout.setRightButtonClickListener(object : ButtonClickListener {
            override fun onClick() {
                // Switches camera through the machine, then re-registers the switch and flash
                // views on CameraInterface.
                machine?.swtich(mVideoView.holder, screenProp)
                CameraInterface.getInstance().setSwitchView(mCaptureLayout.ivCustomRight, mFlashLamp)
            }
        })

        // Called with the preview size before the preview starts. It resizes the VideoView to
        // avoid distortion and then reapplies the current flash mode.
        CameraInterface.getInstance().setOnPreparePreviewListener(object : OnPreparePreviewListener{
            override fun onPreparePreview(width: Int, height: Int) {
                setSuitableParams(width, height)
                setFlashRes()
            }
        })

        CameraInterface.getInstance().setOnSwitchCameraInterface(object : OnSwitchCameraListener {
            override fun onSwitchedCamera(isFront: Boolean) {
                // The front camera gets no flash: the back-camera mode is saved, then hidden and
                // forced off. Switching back restores the saved mode and shows the toggle.
                if (isFront) {
                    //保存当前闪光灯状态，并关闭闪光灯
                    lastFlashType = flashType
                    hideFlashMap()
                    flashType = TYPE_FLASH_OFF
                } else {
                    //恢复之前保存的闪光灯状态
                    flashType = lastFlashType
                    setFlashRes()
                    showFlashMap()
                }
            }
        })
    }

    // Clears the listeners and views held by the shared CameraInterface so it stops calling into
    // this view after detach.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CLog.i(TAG, "onDetachedFromWindow()")
        CameraInterface.getInstance().setOnPreparePreviewListener(null)
        CameraInterface.getInstance().setOnSwitchCameraInterface(null)
        CameraInterface.getInstance().setSwitchView(null, null)
    }

    fun hideFlashMap() {
        mFlashLamp.visibility = View.INVISIBLE
        mFlashLamp.alpha = 0f
    }

    fun showFlashMap() {
        mFlashLamp.visibility = View.VISIBLE
        mFlashLamp.alpha = 1f
    }

    fun hideRightBtn() {
        mCaptureLayout.ivCustomRight.visibility = View.INVISIBLE
        mCaptureLayout.ivCustomRight.alpha = 0f
    }

    fun showRightBtn() {
        mCaptureLayout.ivCustomRight.visibility = View.VISIBLE
        mCaptureLayout.ivCustomRight.alpha = 1f
    }

    // The flash toggle is shown only for the back camera.
    fun setFlashImageVisible() {
        if (CameraInterface.getInstance().isFrontCamera()) {
            hideFlashMap()
        } else {
            showFlashMap()
        }
    }

    // screenProp is the VideoView's height/width ratio, taken from the first measure with a
    // non-zero result, for example 2340 / 1080 ≈ 2.17. Later resizes by setSuitableParams do not
    // change it.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = mVideoView.measuredWidth.toFloat()
        val height = mVideoView.measuredHeight.toFloat()
        if (screenProp == 0f) {
            screenProp = height / width
        }
    }

    override fun cameraHasOpened() {
        // Starts the preview on the VideoView surface once doOpenCamera, begun in surfaceCreated,
        // reports the camera open.
        CameraInterface.getInstance().run { doStartPreview(mVideoView.holder, screenProp) }
    }

    // The host must call this and onPause from its own lifecycle, since they register and
    // unregister the sensor manager.
    fun onResume() {
        CLog.i("DIMCameraView onResume")
        CameraInterface.getInstance().registerSensorManager(mContext)
        CameraInterface.getInstance().setSwitchView(mCaptureLayout.ivCustomRight, mFlashLamp)
    }

    fun onPause() {
        CLog.i("DIMCameraView onPause thread:" + Thread.currentThread())
        // Releases the player but keeps isPlaying, so a recreated surface resumes playback.
        mCaptureLayout.onPause()
        pauseStopVideo()
        CameraInterface.getInstance().unregisterSensorManager(mContext)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        CLog.i("DIMCameraView SurfaceCreated")
        // A video under review is replayed on the new surface. Otherwise the camera is opened on a
        // new thread, keeping the open call off the calling thread.
        if (isPlaying) {
            playVideo(firstFrame, videoUrl)
        } else {
            object : Thread() {
                override fun run() {
                    CameraInterface.getInstance().doOpenCamera(this@DIMCameraView)
                }
            }.start()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CLog.i("DIMCameraView SurfaceDestroyed")
        // Releases the camera whenever the preview surface goes away.
        CameraInterface.getInstance().doDestroyCamera()
    }

    // A single-finger down requests focus, and a two-finger move drives pinch zoom. Every event is
    // consumed by returning true.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount == 1) {
                    setFocusViewWidthAnimation(event.x, event.y)
                }
                if (event.pointerCount == 2) {
                    Log.i("CJT", "ACTION_DOWN = " + 2)
                }
            }
            MotionEvent.ACTION_UP -> firstTouch = true
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1) {
                    //第一根手指初次点击屏幕
                    firstTouch = true
                }
                if (event.pointerCount == 2) {
                    //两根手指触摸屏幕
                    val point_1_x = event.getX(0)
                    val point_1_y = event.getY(0)
                    val point_2_x = event.getX(1)
                    val point_2_y = event.getY(1)
                    // Euclidean distance between the two pointers.
                    val result = Math.sqrt(Math.pow(point_1_x.toDouble() - point_2_x, 2.0) + Math.pow(point_1_y.toDouble() - point_2_y, 2.0)).toFloat()
                    if (firstTouch) {
                        //第一次初始化
                        firstTouchLength = result
                        firstTouch = false
                    }
                    // For example, with zoomGradient 67 and a baseline of 300 px, a distance of
                    // 380 gives 80 / 67 = 1, so it zooms by +80 and resets the baseline. A
                    // distance of 350 gives 50 / 67 = 0, so nothing happens. Pinching in gives a
                    // negative delta.
                    val movedLength = (result - firstTouchLength).toInt()
                    if (movedLength / zoomGradient != 0) {
                        firstTouch = true
                        if (isPreviewSupportZoom) {
                            machine?.zoom(result - firstTouchLength, 145)
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * 点击屏幕后聚焦框出现一个园
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    private fun setFocusViewWidthAnimation(x: Float, y: Float) {
        // The focus ring is hidden once the camera reports focus success.
        machine?.focus(x, y, object : CameraInterface.FocusCallback {
            override fun focusSuccess() {
                mFocusView.visibility = View.INVISIBLE
            }
        })
    }

    // Only landscape videos are resized: the view height becomes width times height/width,
    // centered. For example, 1920x1080 in a 1080 px view gives a 607 px height.
    private fun updateVideoViewSize(videoWidth: Float, videoHeight: Float) {
        if (videoWidth > videoHeight) {
            val height = videoHeight / videoWidth * width
            val lp = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height.toInt())
            lp.gravity = Gravity.CENTER
            mVideoView.layoutParams = lp
        }
    }

    fun setSaveVideoPath(path: String) {
        CameraInterface.getInstance().setSaveVideoPath(path)
    }

    fun setCameraLisenter(cameraListener: DIMCameraListener?) {
        this.cameraListener = cameraListener
    }

    fun setErrorLisenter(errorLisenter: ErrorListener?) {
        this.errorLisenter = errorLisenter
        CameraInterface.getInstance().setErrorLinsenter(errorLisenter)
    }

    /**
     * 设置录制模式
     * @param state 只录制视频或者只拍照或者两者都有
     */
    fun setFeatures(state: Int) {
        this.mCaptureLayout.setButtonFeatures(state)
    }

    /**
     * 设置录制质量
     * @param quality 质量
     */
    fun setMediaQuality(quality: Int) {
        CameraInterface.getInstance().setMediaQuality(quality)
    }

    /**
     *  重置状态
     * @param type 保存类型
     */
    override fun resetState(type: Int) {
        // Runs after a cancel. A video stops playback, has its file deleted, restores the
        // full-size view and restarts the preview, while a picture only hides the overlay. In
        // every case the switch button, the flash toggle and the bar are reset.
        when (type) {
            TYPE_VIDEO -> {
                stopVideo()    //停止播放
                FileUtil.deleteFile(videoUrl)
                mVideoView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                machine?.start(mVideoView.holder, screenProp)
            }
            TYPE_PICTURE -> mPhoto.visibility = View.INVISIBLE
            TYPE_SHORT -> {
            }
            TYPE_DEFAULT -> mVideoView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        showRightBtn()
        setFlashImageVisible()
        mCaptureLayout.resetCaptureLayout()
    }

    /**
     * 确认时的类型
     * @param type 保存类型
     */
    override fun confirmState(type: Int) {
        // Runs after a confirm. A video restores the preview and then reports its path and first
        // frame, and a picture hides the overlay and reports the bitmap.
        when (type) {
            TYPE_VIDEO -> {
                stopVideo()    //停止播放
                mVideoView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                machine?.start(mVideoView.holder, screenProp)
                cameraListener?.recordSuccess(videoUrl, firstFrame)
            }
            TYPE_PICTURE -> {
                mPhoto.visibility = View.INVISIBLE
                cameraListener?.captureSuccess(captureBitmap)
            }
            TYPE_SHORT -> {
            }
            TYPE_DEFAULT -> {
            }
        }
    }

    // Portrait shots fill and crop the view, and others fit inside it. The bar's animations then
    // reveal the cancel and confirm buttons.
    override fun showPicture(bitmap: Bitmap?, isVertical: Boolean) {
        if (isVertical) {
            mPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            mPhoto.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        captureBitmap = bitmap
        mPhoto.setImageBitmap(captureBitmap)
        mPhoto.visibility = View.VISIBLE
        mCaptureLayout.startAlphaAnimation()
        mCaptureLayout.startTypeBtnAnimator()
    }

    override fun takePictureFailed(msg: String) {
        // Returns the bar to its ready state after a failed capture.
        mCaptureLayout.resetCaptureLayout()
    }

    /**
     * 播放视频
     *
     * @param url 视频路径
     */
    override fun playVideo(firstFrame: Bitmap?, url: String?) {
        // Plays the recorded file in a loop on the preview surface. If that surface is not valid,
        // the player is created but not prepared. An exception is only printed and leaves
        // isPlaying unchanged.
        CLog.i("DIMCameraView playVideo thread:" + Thread.currentThread())
        videoUrl = url
        this.firstFrame = firstFrame
        try {
            pauseStopVideo()
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.run {
                setDataSource(url)
                if (mVideoView.holder.surface.isValid) {
                    setSurface(mVideoView.holder.surface)
                    setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // Resizes the view once the video's real dimensions are known.
                    setOnVideoSizeChangedListener { _, _, _ -> this@DIMCameraView.updateVideoViewSize(mMediaPlayer?.videoWidth?.toFloat() ?: 0F, mMediaPlayer?.videoHeight?.toFloat() ?: 0F) }
                    setOnPreparedListener { mMediaPlayer?.start() }
                    isLooping = true
                    prepare()
                }
            }
            isPlaying = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopVideo() {
        pauseStopVideo()
        isPlaying = false
    }

    // Releases and clears the player, and does nothing when none exists.
    fun pauseStopVideo() {
        mMediaPlayer?.run {
            release()
            mMediaPlayer = null
        }
    }

    override fun setTip(tip: String?) {
        mCaptureLayout.setTip(tip)
    }

    override fun startPreviewCallback() {
        CLog.i("startPreviewCallback")
        // Calls handlerFoucs with half of the focus ring's own width and height.
        handlerFoucs(mFocusView.width / 2f, mFocusView.height / 2f)
    }

    // Returns false for taps below the top of the capture bar. Otherwise it clamps the ring center
    // to [w/2, layoutWidth - w/2] horizontally and [w/2, bar top - w/2] vertically. For example,
    // with a 120 px ring, a tap at x=20 becomes 60.
    override fun handlerFoucs(x: Float, y: Float): Boolean {
        var x = x
        var y = y
        if (y > mCaptureLayout.top) {
            return false
        }
        mFocusView.visibility = View.VISIBLE
        mFocusView.bringToFront()
        if (x < mFocusView.width / 2) {
            x = mFocusView.width.toFloat() / 2
        }
        if (x > layoutWidth - mFocusView.width / 2) {
            x = layoutWidth - mFocusView.width.toFloat() / 2
        }
        if (y < mFocusView.width / 2) {
            y = mFocusView.width.toFloat() / 2
        }
        if (y > mCaptureLayout.top - mFocusView.width / 2) {
            y = mCaptureLayout.top.toFloat() - mFocusView.width.toFloat() / 2
        }
        mFocusView.x = x - mFocusView.width / 2
        mFocusView.y = y - mFocusView.height / 2

        val scaleX = ObjectAnimator.ofFloat(mFocusView, "scaleX", 1f, 0.6f)
        val scaleY = ObjectAnimator.ofFloat(mFocusView, "scaleY", 1f, 0.6f)
        val alpha = ObjectAnimator.ofFloat(mFocusView, "alpha", 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f)
        val animSet = AnimatorSet()
        // The ring shrinks to 0.6 on both axes, then blinks its alpha three times. The 400 ms
        // duration applies to each child animator.
        animSet.play(scaleX).with(scaleY).before(alpha)
        animSet.duration = 400
        animSet.start()
        return true
    }

    fun setLeftButtonClickListener(leftButtonClickListener: ButtonClickListener?) {
        this.leftButtonClickListener = leftButtonClickListener
    }

    // Maps flashType to an icon and the matching Camera.Parameters flash mode sent through the
    // machine.
    private fun setFlashRes() {
        when (flashType) {
            TYPE_FLASH_AUTO -> {
                mFlashLamp.setImageResource(R.drawable.ic_flash_auto)
                machine?.flash(Camera.Parameters.FLASH_MODE_AUTO)
            }
            TYPE_FLASH_ON -> {
                mFlashLamp.setImageResource(R.drawable.camera_flash_on)
                machine?.flash(Camera.Parameters.FLASH_MODE_ON)
            }
            TYPE_FLASH_OFF -> {
                mFlashLamp.setImageResource(R.drawable.camera_flash_off)
                machine?.flash(Camera.Parameters.FLASH_MODE_OFF)
            }
        }
    }

    /**
     * SurfaceView不能压缩，否则预览就会变形，所以只能在布局大小上进行调整
     * 计算最合适的宽高，按照宽高比判定是以宽为基准还是以高为基准。
     * 判定完后要将VideoView的宽或高重新写回去，这样布局大小就定了，这时候onMeasure会在计算布局的大小，然后SurfaceView就不会变形。
     * 这样调整是为了保证SurfaceView不变形
     *
     * @param previewWidth  宽
     * @param previewHeight 高
     */
    private fun setSuitableParams(previewWidth: Int, previewHeight: Int) {
        // Only tall screens (ratio above 1.8) are adjusted. For example, a 1920x1080 preview gives
        // a ratio of 1.78, and a 2340 px view height gives 2340 / 1.78 ≈ 1316 > 1080, so the view
        // widens to 1316 px at full height.
        if (this.screenProp > 1.8) {
            val previewProp = previewWidth.toFloat() / previewHeight
            val selfHeight = mVideoView.measuredHeight //当前Activity中VideoView的实际高
            val selfWidth = mVideoView.measuredWidth  //当前Activity中VideoView的实际宽
            val height = selfHeight / previewProp


            val layoutParams = mVideoView.layoutParams
            if (height > selfWidth) {
                //按预览比例计算出的宽度超过当前宽度时，以高为基准
                layoutParams.height = selfHeight
                layoutParams.width = height.toInt()
                mVideoView.layoutParams = layoutParams
            }

        }
    }

    // The TYPE codes are passed to resetState and confirmState, the BUTTON_STATE values to
    // setFeatures, and the MEDIA_QUALITY values to setMediaQuality. The flash codes are private to
    // this view.
    companion object {

        /**
         * 拍照
         */
        const val TYPE_PICTURE = 0x001

        /**
         * 录像
         */
        const val TYPE_VIDEO = 0x002

        /**
         * 录制时间过短
         */
        const val TYPE_SHORT = 0x003

        /**
         * 默认
         */
        const val TYPE_DEFAULT = 0x004

        /**
         * Flash闪灯自动闪光
         */
        private const val TYPE_FLASH_AUTO = 0x021

        /**
         * Flash闪灯打开
         */
        private const val TYPE_FLASH_ON = 0x022

        /**
         * Flash闪灯关闭
         */
        private const val TYPE_FLASH_OFF = 0x023

        /**
         * 录制按钮可长按也可点击
         */
        const val BUTTON_STATE_BOTH = 0x103

        /**
         * 录制按钮只可点击拍照
         */
        const val BUTTON_STATE_ONLY_CAPTURE = 0x101

        /**
         * 录制按钮只可长按录制
         */
        const val BUTTON_STATE_ONLY_RECORDER = 0x102

        /**
         * 绝望模式
         */
        const val MEDIA_QUALITY_DESPAIR = 200 * 1000

        /**
         * 糟糕模式
         */
        const val MEDIA_QUALITY_SORRY = 80 * 1000

        /**
         * 低质量
         */
        const val MEDIA_QUALITY_LOW = 1200 * 1000

        /**
         * 中等质量
         */
        const val MEDIA_QUALITY_MIDDLE = 1600 * 1000

        /**
         * 高质量
         */
        const val MEDIA_QUALITY_HIGH = 2000 * 1000

        /**
         * 较差质量
         */
        const val MEDIA_QUALITY_POOR = 800 * 1000

        /**
         * 搞笑模式
         */
        const val MEDIA_QUALITY_FUNNY = 400 * 1000
    }
}
