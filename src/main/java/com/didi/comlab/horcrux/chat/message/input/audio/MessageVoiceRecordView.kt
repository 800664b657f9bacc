/*
 * A centered overlay view that gives visual feedback while the user holds a bound record button,
 * drives a VoiceRecorder, and hands finished clips to a VoiceRecordCallback. bindRecordView must
 * run before any touch, because it creates the recorder, the wake lock and the touch listener.
 * That listener calls back through the OnRecordChangeListener methods, which assign the observable
 * state, and the state observer sets most views and the button look. While recording, the recorder
 * posts Messages to mVoiceHandler, which refreshes mDuration, shows the volume level, starts the
 * countdown and stops the recording at the time cap.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.audio.MessageVoiceRecordView.State.*
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.toastInCenter
import com.didi.comlab.voip.voip.ServiceHelper
import kotlin.properties.Delegates

@SuppressLint("SetTextI18n")
class MessageVoiceRecordView : LinearLayout, OnRecordChangeListener {

    /**
     * The value string is used only in the transition log written by the state observer.
     */
    enum class State(val value: String) {
        UN_START("un_start"),
        RECORDING("recording"),
        RELEASE_CANCEL("release_to_cancel"),
        COUNT_DOWN("count_down"),
        TOO_SHORT("too_short")
    }

    /**
     * Seven volume levels, indexed directly by Message.what from the recorder handler; any what
     * outside 0..6 is ignored.
     */
    private val mIndicatorImageArray = arrayOf(
            R.drawable.horcrux_chat_ic_voice_recording_volume_1,
            R.drawable.horcrux_chat_ic_voice_recording_volume_2,
            R.drawable.horcrux_chat_ic_voice_recording_volume_3,
            R.drawable.horcrux_chat_ic_voice_recording_volume_4,
            R.drawable.horcrux_chat_ic_voice_recording_volume_5,
            R.drawable.horcrux_chat_ic_voice_recording_volume_6,
            R.drawable.horcrux_chat_ic_voice_recording_volume_7
    )

    companion object {
        // 60000 ms recording cap, also used as the wake lock timeout and as the base of the
        // countdown.
        private const val MAX_DURATION: Long = 60 * 1000
        internal val TAG : String = MessageVoiceRecordView::class.java.simpleName
    }

    /**
     * Looked up lazily from mContentView, which the constructor inflates before any state that
     * touches these views is assigned.
     */
    internal val mVolumeLayout : LinearLayout by lazy {
        mContentView.findViewById<LinearLayout>(R.id.ll_voice_volume)
    }

    private val mVolumeImageView : ImageView by lazy {
        mContentView.findViewById<ImageView>(R.id.iv_voice_volume)
    }
    internal val mCommonImageView : ImageView by lazy {
        mContentView.findViewById<ImageView>(R.id.iv_common)
    }
    internal val mCountDownTextView : TextView by lazy {
        mContentView.findViewById<TextView>(R.id.tv_count_down)
    }
    internal val mCommonTextView : TextView by lazy {
        mContentView.findViewById<TextView>(R.id.tv_common)
    }
    internal val mReleaseCancelHintTextView : TextView by lazy {
        mContentView.findViewById<TextView>(R.id.tv_release_cancel_hint)
    }

    /**
     * Set to 75dp in bindRecordView and passed to VoiceViewTouchListener.
     */
    private var mMaxCancelDistance : Int = 0
    private var mVoiceRecorder : VoiceRecorder? = null
    /**
     * mWakeLock, mTouchListener and mVoiceRecorder are only set in bindRecordView, so the record
     * and cancel callbacks need binding first.
     */
    private lateinit var mWakeLock : PowerManager.WakeLock
    private var mCallback : VoiceRecordCallback? = null
    private lateinit var mContentView : View
    private var mRecordView : Button? = null
    private lateinit var mTouchListener : VoiceViewTouchListener
    /**
     * Last duration read by the handler; COUNT_DOWN derives the seconds left from it.
     */
    internal var mDuration: Long = 0

    private lateinit var mVoiceHandler: Handler

    /**
     * The observer runs on every assignment, even with an unchanged value, so the handler's
     * repeated COUNT_DOWN assignments refresh the countdown number on each message.
     */
    var state : State by Delegates.observable(State.UN_START) { property, oldValue, newValue
        ->

        when (newValue) {
            // Hides the whole overlay and restores the idle button; the safe call matters because
            // the constructor assigns UN_START before any button is bound.
            UN_START -> {
                this.visibility = View.GONE
                mRecordView?.let {
                    it.isEnabled = true
                    it.setBackgroundResource(R.drawable.horcrux_chat_bg_panel_voice_button_normal)
                    it.setText(R.string.horcrux_chat_press_to_recording)
                }
            }
            // Repeated move-up events keep the existing layout instead of reapplying it; the
            // record button's look is left as RECORDING set it.
            RELEASE_CANCEL -> {
                if (oldValue == RELEASE_CANCEL) return@observable
                mVolumeLayout.visibility = View.GONE
                mCommonImageView.visibility = View.VISIBLE
                mCountDownTextView.visibility = View.GONE
                mCommonTextView.visibility = View.GONE

                mCommonTextView.setText(R.string.horcrux_chat_recording_release_to_cancel)
                mReleaseCancelHintTextView.visibility = View.VISIBLE
            }
            // Shows the overlay and switches the button to its pressed look; mRecordView must
            // already be bound here.
            RECORDING -> {
                this.visibility = View.VISIBLE
                mRecordView!!.setBackgroundResource(R.drawable
                        .horcrux_chat_bg_panel_voice_button_pressed)
                mRecordView!!.setText(R.string.horcrux_chat_release_to_finish)
                mVolumeLayout.visibility = View.VISIBLE
                mCommonImageView.visibility = View.GONE
                mCountDownTextView.visibility = View.GONE
                mCommonTextView.visibility = View.VISIBLE

                mCommonTextView.setText(R.string.horcrux_chat_recording_move_up_to_cancel)
                mReleaseCancelHintTextView.visibility = View.GONE
            }
            // The button is disabled for 750 ms, then UN_START re-enables it; onStartRecord also
            // refuses to start while this state lasts.
            TOO_SHORT -> {
                mVolumeLayout.visibility = View.GONE
                mCommonImageView.visibility = View.VISIBLE
                mCommonImageView.setImageResource(R.drawable
                        .horcrux_chat_ic_voice_recording_failed)
                mCountDownTextView.visibility = View.GONE
                mCommonTextView.visibility = View.VISIBLE

                mCommonTextView.setText(R.string.horcrux_chat_recording_duration_too_short)
                mReleaseCancelHintTextView.visibility = View.GONE

                mRecordView!!.let {
                    it.isEnabled = false
                    it.setBackgroundResource(R.drawable.horcrux_chat_bg_panel_voice_button_normal)
                    it.setText(R.string.horcrux_chat_press_to_recording)
                    postDelayed({
                        state = UN_START
                    }, 750)
                }
            }
            // Entered from the handler once mDuration reaches 49000 ms, so the first number shown
            // is ceil(11000/1000.0) = 11.
            COUNT_DOWN -> {
                mVolumeLayout.visibility = View.GONE
                mCommonImageView.visibility = View.GONE
                mCountDownTextView.visibility = View.VISIBLE

                // The division is on Double, so ceil rounds partial seconds up. Example:
                // mDuration 49500 gives ceil((60000-49500)/1000.0) = 11.
                val countDown = Math.ceil((MAX_DURATION - mDuration) / 1000.0).toInt()
                mCountDownTextView.text = countDown.toString()
                mCommonTextView.visibility = View.VISIBLE
                mCommonTextView.setText(R.string.horcrux_chat_recording_move_up_to_cancel)
                mReleaseCancelHintTextView.visibility = View.GONE
            }
        }


        Log.d(TAG, "oldState: ${oldValue.value} --> newState: ${newValue.value}")
    }

    /**
     * The content is inflated without a parent and sized as a 159dp square, centered by this
     * layout's gravity.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        gravity = Gravity.CENTER
        mContentView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_voice_recording,
                null, false)

        val dip2px = DensityUtil.dip2px(context, 159f)
        mContentView.layoutParams = LinearLayout.LayoutParams(dip2px, dip2px)

        addView(mContentView)

        // The no-argument Handler uses the looper of the constructing thread, so recorder messages
        // are handled on the UI thread.
        mVoiceHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Every message, whatever its what value, first refreshes the duration from the
                // recorder.
                mDuration = mVoiceRecorder!!.recordingDuration
                // A 100 ms margin past the cap: 60100 ms finishes the recording, while 55000 ms
                // switches to COUNT_DOWN unless the user is in the release-to-cancel state.
                if (mDuration >= MAX_DURATION + 100) {
                    onFinishRecord()
                    return
                } else if (mDuration >= MAX_DURATION - 11 * 1000 && state != RELEASE_CANCEL) {
                    state = COUNT_DOWN
                }

                // The volume icon only changes in RECORDING, so the countdown and cancel layouts
                // are not overwritten.
                if (msg.what >= 0 && msg.what <= mIndicatorImageArray.size - 1
                        && state == RECORDING) {
                    mVolumeImageView.setImageResource(mIndicatorImageArray[msg.what])
                }
            }
        }
        // An observable's initial value does not trigger the observer, so this assignment is what
        // actually hides the overlay at creation.
        state = UN_START
    }

    constructor(context: Context, attrs: AttributeSet?): this (context, attrs, 0)

    /**
     * Wires the button's touches to this view and creates the recorder with the channel id and
     * mVoiceHandler, so that its progress messages reach this view.
     */
    fun bindRecordView(recordView: Button, vchannelId: String, callback: VoiceRecordCallback) {
        mRecordView = recordView
        mMaxCancelDistance = DensityUtil.dip2px(context, 75f)
        val listener = this
        mTouchListener = VoiceViewTouchListener(context, mMaxCancelDistance, listener)
        mRecordView!!.setOnTouchListener(mTouchListener)
        mCallback = callback

        mVoiceRecorder = VoiceRecorder(context, vchannelId, mVoiceHandler)

        mWakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG)
    }

    /**
     * Public entry that runs the same path as a cancel from the touch listener.
     */
    fun cancelRecord(){
        onCancelRecord()
    }

    override fun onStartRecord() {
        Log.d(TAG, "onStartRecord")
        //Statistic
        com.didi.comlab.horcrux.chat.statistic.StatisticUtil
                .traceEvent(com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat.TRACE_CAT_VOICE,
                        com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD)
        // Any voice playback is stopped before recording begins.
        if (DIMVoicePlayManager.isPlaying()) {
            DIMVoicePlayManager.stopAndCallback()
        }
        // Nothing happens if a recording is already running or the too-short cooldown is still
        // showing.
        if (!mVoiceRecorder!!.isRecording && state != TOO_SHORT) { //判断如果正在发录音，不执行新的录音
            // Recording is refused with a toast while a VoIP call is active.
            val isInCall = ServiceHelper.isInCall(context)
            if (isInCall) {
                val string = context.getString(R.string.horcrux_chat_voip_running)
                context.toastInCenter(string)
                return
            }
            // On API 23 and later both permissions must be granted; otherwise they are requested
            // and this press ends, so the user must press again after granting.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!(ContextCompat.checkSelfPermission(context, android.Manifest.permission
                                .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                         && ContextCompat.checkSelfPermission(context, android.Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    requestAudioPermissions(context)
                    return
                }
            }

            // The state is set first so the overlay shows at once; on any exception the UI goes
            // back to idle, the wake lock is released and the partial recording discarded.
            try {
                state = RECORDING
                // The timeout makes the lock expire by itself after 60 s even if no finish or
                // cancel releases it.
                mWakeLock.acquire(MAX_DURATION)
                mVoiceRecorder!!.startRecord(context)

            } catch (e: Exception) {
                e.printStackTrace()
                state = UN_START
                if (mWakeLock.isHeld) mWakeLock.release()
                mVoiceRecorder!!.discardRecording()
            }
        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws; only the
     * denied-with-never-ask-again case calls showApplicationSettingDialog.
     */
    private fun requestAudioPermissions(context: Context) {
        val activity = context as AppCompatActivity
        (RxPermission.create(activity)
                .requestEach(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        // `permission.name` is granted !.
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        showApplicationSettingDialog(context)
                    }
                })
    }

    private fun showApplicationSettingDialog(context: Context) {

    }

    /**
     * During the countdown the state stays COUNT_DOWN, which the handler would assign again on its
     * next message anyway.
     */
    override fun onReleaseToCancelHint() {
        Log.d(TAG, "onReleaseToCancelHint")
        if (state != COUNT_DOWN) {
            state = RECORDING
        }

        //Statistic
        com.didi.comlab.horcrux.chat.statistic.StatisticUtil
                .traceEvent(com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat.TRACE_CAT_VOICE,
                        com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_SEND)
    }

    /**
     * While in RELEASE_CANCEL the handler does not switch to COUNT_DOWN, so the cancel hint stays
     * visible near the cap.
     */
    override fun onMoveUpToCancelHint() {
        Log.d(TAG, "onMoveUpToCancelHint")
        state = RELEASE_CANCEL

        //Statistic
        com.didi.comlab.horcrux.chat.statistic.StatisticUtil
                .traceEvent(com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat.TRACE_CAT_VOICE,
                        com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_CANCEL)
    }

    /**
     * The wake lock is released first; the early return covers a finish that arrives after the
     * recording already stopped, such as a finger release after the handler ended it at the cap.
     */
    override fun onFinishRecord() {
        Log.d(TAG, "onFinishRecord")

        try {
            if (mWakeLock.isHeld) {
                mWakeLock.release()
            }
            if (!mVoiceRecorder!!.isRecording) {
                return
            }
            val duration = mVoiceRecorder!!.stopRecoding()
            // Clips of at least 1000 ms reset the UI and are delivered with their file name and
            // path; shorter ones, -1, or any exception show TOO_SHORT, so 800 ms ends in
            // TOO_SHORT.
            if (duration >= 1000) {
                state = UN_START
                mCallback!!.onComplete(duration, mVoiceRecorder!!.voiceFileName!!, mVoiceRecorder!!.voiceFilePath!!)
            } else if (duration == -1L) {
                state = TOO_SHORT
            } else {
                state = TOO_SHORT
            }
        } catch (e: Exception) {
            state = TOO_SHORT
        }

    }

    /**
     * The UI is reset before touching the recorder so the overlay hides even if discarding throws.
     */
    override fun onCancelRecord() {
        Log.d(TAG, "onCancelRecord")
        state = UN_START
        try {
            if (mWakeLock.isHeld) mWakeLock.release()
            if (mVoiceRecorder!!.isRecording) {
                mVoiceRecorder!!.discardRecording()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Consumes every touch so that nothing under the overlay receives it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Pending recorder messages are dropped so that the handler no longer updates this view after
     * it is detached, and then the recorder's resources are released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mVoiceHandler.removeCallbacksAndMessages(null)
        if (mVoiceRecorder != null) {
            mVoiceRecorder!!.releaseResource()
        }
    }
}
