/*
 * Backs the first preview screen. It holds the bindable microphone, speaker and prompt state,
 * focuses the topic field when it is created, and blurs the user's avatar into the background. The
 * mic and speaker listeners flip their flags and show a short prompt. The start listener reads the
 * topic, falling back to a default built from the user's full name. It then logs a trace event,
 * asks the UI event handler to start the conference with the current flags and closes the activity
 * a second later. The activity clears the topic on stop.
 */
package com.didi.comlab.horcrux.chat.message.conference

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.image.BlurTransformation
import com.didi.comlab.horcrux.core.TeamContext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class VoIPConferencePreviewViewModel private constructor(activity: Activity,
                                                         binding: HorcruxChatActivityChannelConferencePreviewBinding
) : HorcruxViewModel<HorcruxChatActivityChannelConferencePreviewBinding>(activity, binding), AdvancedSideBar.OnTouchSectionListener {

    /**
     * Each setter notifies its BR id so the bound layout updates; true means the microphone is
     * off, which start passes on as enableMic = false.
     */
    var muteState: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.muteState)
        }

    /**
     * Starts true, so a call started without tapping the speaker button requests the speakerphone.
     */
    var speakerState: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.speakerState)
        }

    var toastPromptText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptText)
        }

    var toastVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastVisible)
        }

    /**
     * Read once at construction; with no current team context or self this is null, and Glide is
     * then asked to load null.
     */
    val avatarUrl = TeamContext.current()?.self?.avatarUrl

    init {
        activity.findViewById<EditText>(R.id.et_conference_name).requestFocus()
        // Simulate a tap on the topic field
        activity.findViewById<EditText>(R.id.et_conference_name).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        activity.findViewById<EditText>(R.id.et_conference_name).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The blurred avatar is applied only on API 23 and later; older devices keep the layout's
        // own background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Glide.with(activity)
                .asBitmap()
                .load(avatarUrl)
                .optionalTransform(
                    BlurTransformation(
                        android.graphics.Color.GRAY
                    )
                ).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val drawable = BitmapDrawable(resource)
                        activity.findViewById<ConstraintLayout>(R.id.cl_content).background = drawable
                    }
                })
        }
    }

    /**
     * If the topic is empty it is replaced by the default format string filled with the user's
     * full name. With no team context, self or full name the method returns early, and nothing is
     * logged or started.
     */
    private fun startVoIPConferenceCall() {
        var conferenceName = (activity.findViewById(R.id.et_conference_name) as EditText).text.toString()
        if (conferenceName.isEmpty()) {
            val fullname = TeamContext.current()?.self?.fullname
                ?: return
            conferenceName = String.format(
                activity.getString(R.string.horcrux_chat_channel_conference_topic_default),
                fullname
            )
        }
        StatisticUtil.traceEvent(
            null,
            StatisticConst.TraceEvent.TRACE_EVENT_MEETING_CLICK_START,
            hashMapOf(
                "subject" to conferenceName,
                "mute" to if (!muteState) 1 else 0,
                "speaker" to if (speakerState) 1 else 0
            )
        )
        // The member list is empty and the camera is always off, so the conference starts as voice
        // only.
        val params = mapOf(
            "memberList" to arrayListOf<String>(),
            "topic" to conferenceName,
            "traceCallback" to true,
            "enableMic" to !muteState,
            "enableCamera" to false,
            "enableSpeakerPhone" to speakerState
        )
        // If no UI event handler is registered the call is skipped, yet the timer below still
        // closes the screen.
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_VOIP_START_CONFERENCE_CALL, params, null, activity)
        // Close the preview shortly after the call has been started
        val disposable = Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            finish()
        }
        disposable.addToDisposables()
    }

    override fun onTouchImageSection(position: Int, imageSection: AdvancedSideBar.ImageSection) {

    }

    override fun onTouchLetterSection(position: Int, letterSection: AdvancedSideBar.Section) {

    }


    val onBackClickListener = View.OnClickListener {
        activity.finish()
    }

    val onStartConferenceClick = View.OnClickListener {
        startVoIPConferenceCall()
    }

    val filterColor = ContextCompat.getColor(activity, R.color.horcrux_base_black8)

    val onTypeTopicClick = View.OnClickListener {

    }

    /**
     * Clearing on stop means a topic typed before leaving the screen is gone when the user
     * returns.
     */
    fun onStop() {
        binding.etConferenceName.text = null
    }

    override fun close() {
        super.close()
    }

    fun finish() {
        activity.finish()
    }

    /**
     * Example: with muteState false, a tap sets it true, shows the mute prompt and hides it 500 ms
     * later; a second tap reverses both.
     */
    val onMicroPhoneStateClick = View.OnClickListener {
        muteState = !muteState
        toastVisible = View.VISIBLE
        toastPromptText = if (muteState) {
            activity.getString(R.string.horcrux_chat_channel_conference_mic_mute_toast)
        } else {
            activity.getString(R.string.horcrux_chat_channel_conference_mic_on_toast)
        }
        // Posted on the tapped view; rapid taps queue several hides, so the prompt can vanish 500
        // ms after the first tap rather than the last.
        it?.postDelayed({
                toastVisible = View.GONE
        }, 500)
    }

    val onSpeakerStateClick = View.OnClickListener {
        speakerState = !speakerState
        toastVisible = View.VISIBLE
        toastPromptText = if (speakerState) {
            activity.getString(R.string.horcrux_chat_channel_conference_speaker_toast)
        } else {
            activity.getString(R.string.horcrux_chat_channel_conference_headphone_toast)
        }
        it?.postDelayed({
            toastVisible = View.GONE
        }, 500)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {

        /**
         * The only way to build this view model, since its constructor is private.
         */
        fun newInstance(activity: Activity,
                        binding: HorcruxChatActivityChannelConferencePreviewBinding): VoIPConferencePreviewViewModel {
            return VoIPConferencePreviewViewModel(activity, binding)
        }
    }
}
