/*
 * Drives a conference-call preview screen. Bindable mute, speaker and toast properties feed the
 * layout through data binding, and the click listeners flip those states and flash a short prompt.
 * The start listener gathers the topic and audio settings into an argument map and hands it to the
 * UI event handler. Construction runs init, which focuses the name field with a synthetic tap and,
 * on API 23 and up, sets the blurred avatar as the content background.
 */
package com.didi.comlab.horcrux.chat.channel.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar

class VoIPConferencePreviewViewModel private constructor(activity: Activity, binding: HorcruxChatActivityChannelConferencePreviewBinding) :
    HorcruxViewModel<HorcruxChatActivityChannelConferencePreviewBinding>(
        activity,
        binding
    ), AdvancedSideBar.OnTouchSectionListener {

    /**
     * True means the microphone is off, so the call arguments send its inverse as enableMic; the
     * field is assigned before notifying so the binding reads the new value.
     */
    var muteState: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.muteState)
        }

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

    /**
     * Holds a View visibility constant; it starts hidden and is shown only briefly by the two
     * state-toggle listeners.
     */
    var toastVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastVisible)
        }

    val onBackClickListener = View.OnClickListener {
        activity.finish()
    }

    val onTypeTopicClick = View.OnClickListener {

    }

    val onStartConferenceClick = View.OnClickListener {
        startVoIPConferenceCall()
    }

    /**
     * Read once at construction; it is null when there is no current team context or self, and
     * Glide then receives a null model.
     */
    val avatarUrl: String? = TeamContext.current()?.self?.avatarUrl

    val filterColor: Int = ContextCompat.getColor(activity, R.color.horcrux_base_black8)

    /**
     * Example: muteState true becomes false after a tap, the mic-on prompt shows, and a hide is
     * posted 500 ms later on the clicked view; if the view argument is null, no hide is scheduled
     * and the prompt stays visible.
     */
    val onMicroPhoneStateClick: View.OnClickListener = View.OnClickListener {
        muteState = !muteState
        toastVisible = View.VISIBLE
        toastPromptText =
            if (muteState) activity.getString(R.string.horcrux_chat_channel_conference_mic_mute_toast)
            else activity.getString(R.string.horcrux_chat_channel_conference_mic_on_toast)
        it?.postDelayed({
            toastVisible = View.GONE
        }, 500)
    }

    /**
     * Same flow as the microphone toggle, but true selects the speaker prompt and false the
     * headphone prompt.
     */
    val onSpeakerStateClick: View.OnClickListener = View.OnClickListener {
        speakerState = !speakerState
        toastVisible = View.VISIBLE
        toastPromptText =
            if (speakerState) activity.getString(R.string.horcrux_chat_channel_conference_speaker_toast)
            else activity.getString(R.string.horcrux_chat_channel_conference_headphone_toast)
        it?.postDelayed({
            toastVisible = View.GONE
        }, 500)
    }

    init {
        // Focus the name field and simulate a tap on it
        activity.findViewById<EditText>(R.id.et_conference_name).requestFocus()
        // A DOWN followed by an UP at the same local point and time acts as a tap on the already
        // focused field.
        activity.findViewById<EditText>(R.id.et_conference_name).dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        activity.findViewById<EditText>(R.id.et_conference_name).dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
        // Use the blurred avatar as the content background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // Below API 23 this block is skipped and the content background stays as the layout
            // defines it.
            Glide.with(activity).asBitmap().load(avatarUrl)
                .optionalTransform(BlurTransformation(Color.GRAY))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val drawable = BitmapDrawable(resource)
                        activity.findViewById<ConstraintLayout>(R.id.cl_content).background =
                            drawable
                    }
                })
    }


    override fun onTouchImageSection(index: Int, imageSection: AdvancedSideBar.ImageSection) {

    }

    override fun onTouchLetterSection(index: Int, letterSection: AdvancedSideBar.Section) {

    }

    override fun close() {
        super.close()
    }

    /**
     * Clearing the field means a later start with no new input falls back to the default topic.
     */
    fun onStop() {
        binding.etConferenceName.text = null
    }

    fun onActivityResult(requestCode: Int, operType: Int, data: Intent?) {
    }

    private fun startVoIPConferenceCall() {
        var conferenceSubject = activity.findViewById<EditText>(R.id.et_conference_name).text.toString()
        // An empty field builds a default subject by formatting the default topic string with the
        // user's full name; if that name is null, the method returns before tracing or starting
        // anything.
        if (conferenceSubject.isEmpty()) {
            val selfName = TeamContext.current()?.self?.fullname
            val defaultSubject = activity.getString(R.string.horcrux_chat_channel_conference_topic_default)
            if (selfName == null) {
                return
            }
            conferenceSubject = String.format(defaultSubject, selfName)
        }
        // Mute and speaker are logged as 1 or 0; this trace happens even if no UI event handler is
        // registered below.
        StatisticUtil.traceEvent(
            null, StatisticConst.TraceEvent.TRACE_EVENT_MEETING_CLICK_START, hashMapOf(
                "subject" to conferenceSubject,
                "mute" to if (muteState) 1 else 0,
                "speaker" to if (speakerState) 1 else 0
            )
        )
        // The member list is sent empty, enableMic is the inverse of muteState, and
        // enableSpeakerPhone is speakerState unchanged.
        val args = mapOf(
            "memberList" to ArrayList<String>(),
            "topic" to conferenceSubject,
            "traceCallback" to true,
            "enableMic" to !muteState,
            "enableSpeakerPhone" to speakerState
        )
        // The safe call means no conference starts when DIM returns no handler.
        DIM.getUIEventHandler()?.handle(
            DIMUIEventHandler.OPT_VOIP_START_CONFERENCE_CALL,
            args,
            context = activity
        )
    }

    companion object {
        /**
         * The constructor is private, so this factory is the only way to create the view model.
         */
        fun newInstance(
            activity: Activity,
            binding: HorcruxChatActivityChannelConferencePreviewBinding
        ) = VoIPConferencePreviewViewModel(activity, binding)
    }
}
