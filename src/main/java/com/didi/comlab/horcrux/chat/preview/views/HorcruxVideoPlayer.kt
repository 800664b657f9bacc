/*
 * Adapts the base video player with its own layout, a center and a bottom play button, and a cover
 * image that stays up until a render surface is ready. Taps, double taps and long presses go
 * through a gesture detector that is installed after init, and long presses are forwarded to
 * onLongClickVideoListener. The overridden changeUiTo* callbacks keep the center button in step
 * with the play state, and updateStartImage swaps the bottom button icon. startPlayLogic opens a
 * trace that onError, onAutoCompletion and changeUiToError later use, so those only record
 * anything once playback has been started through it.
 */
package com.didi.comlab.horcrux.chat.preview.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.preview.CustomRenderView
import com.didi.comlab.horcrux.chat.util.show
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class HorcruxVideoPlayer : StandardGSYVideoPlayer {

    companion object {
        private const val TAG_COMPLETE = "android_video_complete_tag"
        private const val TAG_ERROR = "android_video_error_tag"
        private const val TRACE_URI = "media/play/video"
    }

    /**
     * Created on each startPlayLogic call and null before the first one, which is why every use is
     * null-safe.
     */
    private var mTrace: Trace? = null

    private lateinit var mCenterPlayBtn: ImageButton
    private lateinit var mBottomPlayBtn: ImageButton
    private lateinit var mCoverIv: ImageView

    private var mCoverUrl = ""  //用于全屏时，进行封面展示
    var onLongClickVideoListener: (() -> Unit)? = null

    /**
     * Built lazily on first access from the post in init. Passing the application context keeps
     * the detector from holding the hosting activity.
     */
    private val mVideoPlayerGestureDetector: GestureDetector by lazy {
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(event: MotionEvent): Boolean {
                touchDoubleUp()
                return super.onDoubleTap(event)
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // A tap that ends a seek, volume or brightness drag must not also toggle the
                // controls.
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle()
                }
                return super.onSingleTapConfirmed(event)
            }

            override fun onLongPress(event: MotionEvent) {
                super.onLongPress(event)
                onLongClickVideoListener?.invoke()
            }
        }
        GestureDetector(context.applicationContext, gestureListener)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)
        mCenterPlayBtn = findViewById(R.id.ib_play)
        mBottomPlayBtn = findViewById(R.id.ib_bottom_play)
        mCoverIv = findViewById(R.id.thumbImage)
        // Shows the cover only when the current state is one of these three values; other states
        // leave its visibility as it is.
        if (this.mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            this.mThumbImageViewLayout.show(true)
        }
        // Returning true consumes the long click, so the cover layout does not also report a
        // normal click.
        this.mThumbImageViewLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                onLongClickVideoListener?.invoke()
                return true
            }
        })
        // Both buttons share the start logic. The statistic is sent after clickStartIcon, so it
        // reflects the state that the click produced.
        mCenterPlayBtn.setOnClickListener {
            this@HorcruxVideoPlayer.clickStartIcon()
            staticClickActionState()
        }
        mBottomPlayBtn.setOnClickListener {
            this@HorcruxVideoPlayer.clickStartIcon()
            staticClickActionState()
        }

        // Posted to the message queue, so the assignment runs only after init and the rest of
        // construction have finished.
        post {
            gestureDetector = mVideoPlayerGestureDetector
        }
    }

    fun staticClickActionState() {
        // Example: a click that resumes playback leaves the player playing and not paused, which
        // gives VIDEO_START_CK; a click that pauses gives VIDEO_STOP_CK.
        val eventName = if (this@HorcruxVideoPlayer.isInPlayingState && mCurrentState != CURRENT_STATE_PAUSE) {
            StatisticConst.TraceEvent.VIDEO_START_CK
        } else {
            StatisticConst.TraceEvent.VIDEO_STOP_CK
        }
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, eventName)
    }

    /**
     * Overwrites the total time label with a string the caller has already formatted;
     * changeUiToCompleteShow keeps this text across its reset.
     */
    fun updateVideoDuration(duration: String) {
        mTotalTimeTextView.text = duration
    }

    fun updateVideoCover(coverUrl: String?) {
        // A null or empty URL leaves both the previous cover and the stored URL unchanged.
        if (coverUrl.isNullOrEmpty()) {
            return
        }
        mCoverUrl = coverUrl
        ImageLoader.loadImage(coverUrl, mCoverIv)
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        // Hides the cover once the surface delivers frames. INVISIBLE rather than GONE keeps the
        // layout's space.
        if (this.mThumbImageViewLayout != null && this.mThumbImageViewLayout.visibility == View.VISIBLE) {
            this.mThumbImageViewLayout.visibility = View.INVISIBLE
        }
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // Drops every request to hide the cover through this path. The cover is then hidden only
        // where the surface callbacks set its visibility directly.
        if (view === mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun onSurfaceAvailable(surface: Surface) {
        super.onSurfaceAvailable(surface)
        // For non-texture render types, the cover is hidden as soon as the surface exists; texture
        // rendering waits for onSurfaceUpdated instead.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE && this.mThumbImageViewLayout != null
                && this.mThumbImageViewLayout.visibility == View.VISIBLE) {
            this.mThumbImageViewLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Left empty, so seeking by drag shows no progress dialog.
     */
    override fun showProgressDialog(dealtX: Float, seekTime: String?, seekTimePosition: Int, totalTime: String?, totalTimeDuration: Int) {
        // nothing
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // The fullscreen player is a separate instance, so the stored cover URL is handed to it;
        // players of other types are returned untouched.
        val videoPlayer = super.startWindowFullscreen(context, actionBar, statusBar)
        if (videoPlayer is HorcruxVideoPlayer) {
            videoPlayer.updateVideoCover(mCoverUrl)
        }
        return videoPlayer
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_view_video_player

    /**
     * Keeps the bottom bar visible while hiding the start button.
     */
    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, VISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
    }

    override fun startPlayLogic() {
        super.startPlayLogic()
        // Opened after the base start logic, so each play attempt gets its own trace.
        mTrace = Trace.`in`(TRACE_URI)
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
        // The linked map keeps the error code, the extra value and the URL in that order in the
        // log.
        val logMaps: LinkedHashMap<String, Any> = linkedMapOf("videoErrorCode" to what,"videoErrorExtra" to extra, "videoUrl" to mOriginUrl)

        mTrace?.log(TAG_ERROR, logMaps)
        mTrace?.out()
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        val logMaps: LinkedHashMap<String, Any> = linkedMapOf("videoUrl" to mOriginUrl)

        mTrace?.log(TAG_COMPLETE, logMaps)
        mTrace?.out()
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
    }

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
        // Closes the trace without logging any entry of its own.
        mTrace?.out()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mCenterPlayBtn.show(true)
        // The text is saved before resetProgressAndTime and put back afterwards, so a finished
        // video still shows its duration.
        val totalTime = mTotalTimeTextView.text
        resetProgressAndTime()
        mTotalTimeTextView.text = totalTime
    }

    override fun updateStartImage() {
        super.updateStartImage()
        // Only the playing state shows the stop icon; every other state shows the play icon.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mBottomPlayBtn?.setImageResource(R.drawable.horcrux_chat_ic_video_small_stop)
        } else {
            mBottomPlayBtn.setImageResource(R.drawable.horcrux_chat_ic_video_small_play)
        }
    }

    override fun addTextureView() {
        // Replaces the base texture view with CustomRenderView. This player is passed for both
        // listener arguments, along with the current rotation, effect filter, matrix, renderer and
        // mode.
        mTextureView = CustomRenderView()
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this, this, mEffectFilter, mMatrixGL, mRenderer, mMode)
    }
}
