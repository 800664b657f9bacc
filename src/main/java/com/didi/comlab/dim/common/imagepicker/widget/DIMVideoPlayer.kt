/*
 * Extends a standard video player with a centre play button, a bottom play button and a cover
 * image, and keeps the thumbnail layout from being hidden through setViewShowState. The thumbnail
 * is hidden only by setting its visibility directly once a render surface is ready. Both play
 * buttons call clickStartIcon and then send a start or stop trace event based on the new state.
 * Taps, double taps and long presses go through a custom gesture detector assigned in a posted
 * runnable after init. Cover loads and long presses are reported through OnVideoLoadListener.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.DIMMediaCore
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.utils.show
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class DIMVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Keeps the last non-empty cover URL so that a fullscreen copy of this player can load the
     * same cover.
     */
    private var mCoverUrl: String? = ""
    private lateinit var mCenterPlayBtn: ImageButton
    private lateinit var mBottomPlayBtn: ImageButton
    private lateinit var mCoverIv: ImageView

    var onVideoLoadListener: OnVideoLoadListener? = null

    /**
     * Built lazily on first use. A single tap toggles the controls only when no seek, volume or
     * brightness drag is under way, so ending a drag does not also flip the UI.
     */
    private val mVideoPlayerGestureDetector: GestureDetector by lazy {
        GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent): Boolean {
                this@DIMVideoPlayer.touchDoubleUp()
                return super.onDoubleTap(event)
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    this@DIMVideoPlayer.onClickUiToggle()
                }
                return super.onSingleTapConfirmed(event)
            }

            override fun onLongPress(event: MotionEvent) {
                super.onLongPress(event)
                onVideoLoadListener?.onLongClick()
            }
        })
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Binds the lateinit views from the layout given by getLayoutId. These must be assigned here,
     * before any changeUiTo or updateStartImage override touches them.
     */
    override fun init(context: Context) {
        super.init(context)
        mCenterPlayBtn = findViewById(R.id.ib_play)
        mBottomPlayBtn = findViewById(R.id.ib_bottom_play)
        mCoverIv = findViewById(R.id.thumbImage)

        // -1 is the state before anything has been played
        if (mThumbImageViewLayout != null
                && (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.show(true)
        }

        // Returning true consumes the long press, so the thumbnail's normal click handling does
        // not also run.
        mThumbImageViewLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                onVideoLoadListener?.onLongClick()
                return true
            }
        })

        // Both play buttons run the same sequence. The trace call must come after clickStartIcon
        // so that it reads the state that clickStartIcon just set.
        mCenterPlayBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@DIMVideoPlayer.clickStartIcon()
                staticClickActionState()
            }
        })

        mBottomPlayBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@DIMVideoPlayer.clickStartIcon()
                staticClickActionState()
            }
        })

        // Posted so that the assignment runs after init returns and replaces the detector used for
        // touch handling.
        post {
            gestureDetector = mVideoPlayerGestureDetector
        }
    }

    private fun staticClickActionState() {
        // Runs after clickStartIcon, so the state read here is already the new one: playing
        // reports the start event, and paused or not playing reports the stop event.
        val traceName = if (isInPlayingState && mCurrentState != CURRENT_STATE_PAUSE) VIDEO_START_CK else VIDEO_STOP_CK
        // When no trace sender is configured, the safe call sends nothing.
        DIMMediaCore.traceSender?.trace(traceName, null)
    }

    /**
     * Lets the caller supply the total-time text, for example "00:15", and clears the touching
     * flag on the progress bar.
     */
    fun updateVideoDuration(duration: String) {
        mTouchingProgressBar = false
        mTotalTimeTextView.text = duration
    }

    /**
     * A null or empty URL returns early, which leaves the stored URL and the image unchanged and
     * calls no listener. On success and on failure the listener gets onLoadedCover, so the caller
     * is told that loading finished either way.
     */
    fun updateVideoCover(coverUrl: String?) {
        if (coverUrl.isNullOrEmpty()) {
            return
        }
        mCoverUrl = coverUrl
        DIMImageLoader.loadImage(coverUrl, mCoverIv, callback = object : DIMImageLoader.OnLoadImageCallback {
            override fun onSuccess(drawable: Drawable?) {
                onVideoLoadListener?.onLoadedCover()
            }

            override fun onFailed(e: Throwable?) {
                onVideoLoadListener?.onLoadedCover()
            }
        })
    }

    /**
     * Sets visibility directly because setViewShowState would refuse to hide the thumbnail.
     */
    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        if (mThumbImageViewLayout != null) {
            if (mThumbImageViewLayout.visibility == View.VISIBLE) {
                mThumbImageViewLayout.visibility = View.INVISIBLE
            }
        }
    }

    // The thumbnail may only be shown through this method, never hidden
    override fun setViewShowState(view: View?, visibility: Int) {
        if (view === mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        } else {
            super.setViewShowState(view, visibility)
        }
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
        // For the texture renderer, the thumbnail stays visible here and is hidden later in
        // onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null) {
                if (mThumbImageViewLayout.visibility == View.VISIBLE) {
                    mThumbImageViewLayout.visibility = View.INVISIBLE
                }
            }
        }
    }

    // Rounded to whole seconds
    override fun getDuration(): Int {
        val duration = super.getDuration()
        // Rounds to the nearest second, so 14600 ms becomes 14.6, which rounds to 15 and returns
        // 15000, while 14400 ms returns 14000.
        return Math.round(duration.toFloat() / 1000) * 1000
    }

    /**
     * The fullscreen player is a separate instance, so it loads the cover again from the stored
     * URL.
     */
    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val baseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar)
        if (baseVideoPlayer is DIMVideoPlayer) {

            baseVideoPlayer.updateVideoCover(mCoverUrl)
        }
        return baseVideoPlayer
    }

    override fun getLayoutId(): Int = R.layout.di_view_video_player

    /**
     * Keeps the bottom bar visible and only hides the start button, instead of hiding every
     * control.
     */
    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.VISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun startPlayLogic() {
        super.startPlayLogic()
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
    }

    /**
     * Left empty, so no seek dialog appears while the user drags to change position.
     */
    override fun showProgressDialog(deltaX: Float, seekTime: String?, seekTimePosition: Int, totalTime: String?, totalTimeDuration: Int) {

    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
    }

    /**
     * The centre button is shown in the normal, pause, error and complete states and hidden while
     * playing or buffering.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mCenterPlayBtn.show(true)

    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mCenterPlayBtn.show(false)
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        mCenterPlayBtn.show(false)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mCenterPlayBtn.show(true)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        mCenterPlayBtn.show(true)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mCenterPlayBtn.show(true)
        // Saves the total-time text around resetProgressAndTime, so a finished video still shows
        // its length.
        val tempString = mTotalTimeTextView.text
        resetProgressAndTime()
        mTotalTimeTextView.text = tempString
    }

    override fun updateStartImage() {
        super.updateStartImage()
        // The bottom button shows the stop icon only while playing, and the play icon in every
        // other state.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mBottomPlayBtn?.setImageResource(R.mipmap.di_ic_video_small_stop)
        } else {
            mBottomPlayBtn.setImageResource(R.mipmap.di_ic_video_small_play)
        }
    }

    override fun addTextureView() {
        // Uses CustomRenderView as the render view and passes it the same container, rotation,
        // listeners, filter, matrix, renderer and mode.
        mTextureView = CustomRenderView()
        mTextureView.addView(context, mTextureViewContainer, mRotate, this, this,
                mEffectFilter, mMatrixGL, mRenderer, mMode)
    }

    /**
     * Callbacks are made on cover load completion, whether it succeeded or failed, and on long
     * press of the video or the thumbnail.
     */
    interface OnVideoLoadListener {
        fun onLoadedCover()
        fun onLongClick()
    }

    companion object {
        private const val VIDEO_START_CK = "Video_Start_ck"
        private const val VIDEO_STOP_CK = "Video_Stop_ck"
        private const val TAG_COMPLETE = "android_video_complete_tag"
        private const val TAG_ERROR = "android_video_error_tag"
        private const val TRACE_URI = "media/play/video"
    }
}
