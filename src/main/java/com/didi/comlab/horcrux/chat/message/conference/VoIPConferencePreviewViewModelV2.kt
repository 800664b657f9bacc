/*
 * Backs a meeting preview screen: mic, speaker and camera toggles and the topic text are bindable
 * properties whose setters notify data binding through BR ids. Each toggle's click listener flips
 * its flag and shows a short prompt that hides itself after 500 ms. The camera toggle first asks
 * for camera permission, and a permanent denial leads to a dialog that points to the app settings.
 * A text watcher on the topic field keeps hintTopic and textColor in step with the typed text.
 * Starting the call packs the toggles and topic into a map, passes it to the UI event handler, and
 * finishes the activity one second later.
 */
package com.didi.comlab.horcrux.chat.message.conference

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewV2Binding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.voip.logger.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from newInstance in the companion.
 */
class VoIPConferencePreviewViewModelV2 private constructor(activity: Activity, binding: HorcruxChatActivityChannelConferencePreviewV2Binding) : HorcruxViewModel<HorcruxChatActivityChannelConferencePreviewV2Binding>(activity, binding) {

    var cameraState: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.cameraState)
        }

    var muteState: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.muteState)
        }

    /**
     * Built from the default topic format and the current user's fullname; when there is no team
     * context or self, the format receives null.
     */
    var hintTopic: String = String.format(activity.getString(R.string.horcrux_chat_channel_conference_topic_default), TeamContext.current()?.self?.fullname)
        set(value) {
            field = value
            notifyPropertyChanged(BR.hintTopic)
        }

    /**
     * False while the field is empty or holds exactly the default hint; the watcher sets it true
     * once typed text includes the hint plus more.
     */
    var textColor: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.textColor)
        }

    var toastPromptText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastPromptText)
        }

    /**
     * Holds a View visibility constant, not a boolean, so the layout can bind it straight to the
     * prompt's visibility.
     */
    var toastVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.toastVisible)
        }

    var speakerState: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.speakerState)
        }

    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        activity.onBackPressed()
    }

    val onStartConferenceClick = View.OnClickListener {
        startVoIPConferenceCall()
    }

    val onTypeTopicClick: View.OnClickListener = View.OnClickListener {

    }

    val avatarUrl: String? = TeamContext.current()?.self?.avatarUrl

    val filterColor: Int = ContextCompat.getColor(activity, R.color.horcrux_base_black8)

    /**
     * muteState true means the mic is off, so the first tap mutes and shows the mute prompt.
     */
    val onMicroPhoneStateClick: View.OnClickListener = View.OnClickListener {
        muteState = !muteState
        toastVisible = View.VISIBLE
        toastPromptText = if (muteState) {
            activity.getString(R.string.horcrux_chat_channel_conference_mic_mute_toast)
        } else {
            activity.getString(R.string.horcrux_chat_channel_conference_mic_on_toast)
        }
        // The hide is posted on the clicked view. A hide posted by an earlier tap still runs, so a
        // prompt shown by a quick second tap can vanish before its own 500 ms.
        it?.postDelayed({ toastVisible = View.GONE }, 500)
    }

    val onSpeakerStateClick: View.OnClickListener = View.OnClickListener {
        speakerState = !speakerState
        toastVisible = View.VISIBLE
        toastPromptText = if (speakerState) {
            activity.getString(R.string.horcrux_chat_channel_conference_speaker_toast)
        } else {
            activity.getString(R.string.horcrux_chat_channel_conference_headphone_toast)
        }
        it?.postDelayed({ toastVisible = View.GONE }, 500)
    }

    val onCameraStateClick: View.OnClickListener = View.OnClickListener {
        // requestEach emits one result per requested permission, here a single one for CAMERA, and
        // the toggle changes only inside a granted result.
        RxPermission.create((activity as AppCompatActivity))
                .requestEach(android.Manifest.permission.CAMERA)
                .subscribe({ permission ->
                    if (permission.granted) {
                        cameraState = !cameraState
                        if (cameraState) {
                            startPreview()
                        } else {
                            stopPreview()
                        }
                        toastVisible = View.VISIBLE
                        toastPromptText = if (cameraState) {
                            activity.getString(R.string.horcrux_chat_channel_conference_camera_on)
                        } else {
                            activity.getString(R.string.horcrux_chat_channel_conference_camera_off)
                        }
                        // Inside this lambda the result is named permission, so it here still
                        // refers to the clicked view of the outer listener.
                        it?.postDelayed({ toastVisible = View.GONE }, 500)
                    } else {
                        // A denial without a rationale flag means the system will no longer show
                        // the prompt, so only the settings screen can grant it. A denial with the
                        // flag set shows nothing.
                        if (!permission.shouldShowRequestPermissionRationale) {
                            showCameraPermissionGuideDialog(activity)
                        }
                    }
                }, { Logger.e(it) })
    }

    /**
     * Focuses the topic field on creation and mirrors each edit into hintTopic.
     */
    init {
        val topicEdit = activity.findViewById<AppCompatEditText>(R.id.et_conference_name)
        topicEdit.requestFocus()
        topicEdit.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The hint is recomputed on every change, so it follows the current user's
                // fullname at that moment.
                val hint = String.format(activity.getString(R.string.horcrux_chat_channel_conference_topic_default), TeamContext.current()?.self?.fullname)
                s?.let {
                    if (s.contains(hint)) {
                        if (s.toString() == hint) {
                            textColor = false
                            hintTopic = hint
                        } else {
                            textColor = true
                            // Keeps the text minus its last hint.length characters. With a hint of
                            // 10 chars and text "ab" followed by the hint (12 chars), hintTopic
                            // becomes "ab".
                            hintTopic = s.subSequence(0, s.length - hint.length).toString()
                        }
                    } else {
                        // Clearing the field brings back the default hint and the muted text
                        // color.
                        if (s.isEmpty() && count == 0 && start == 0) {
                            textColor = false
                            hintTopic = hint
                        } else {
                            // textColor is left as it was in this branch. The cursor is moved to
                            // the end, whose index equals the text length.
                            hintTopic = s.toString()
                            topicEdit.setSelection(hintTopic.length)
                        }
                    }
                }
            }

        })
    }

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelConferencePreviewV2Binding): VoIPConferencePreviewViewModelV2 {
            return VoIPConferencePreviewViewModelV2(activity, binding)
        }
    }

    /**
     * Only shows the view_mask overlay. No camera is opened here.
     */
    fun startPreview() {
        val maskView = activity.findViewById<View>(R.id.view_mask)
        maskView.visibility = View.VISIBLE
    }

    fun stopPreview() {
        val maskView = activity.findViewById<View>(R.id.view_mask)
        maskView.visibility = View.GONE
    }

    fun showCameraPermissionGuideDialog(activity: Activity) {
        val appName = activity.getString(R.string.app_name)
        val title = activity.getString(R.string.permission_request)
        val content = activity.getString(R.string.permission_request_camera_chat, appName, appName)
        val cancel = activity.getString(R.string.horcrux_chat_cancel)
        val toSetting = activity.getString(R.string.permission_to_settings)

        // The dialog closes neither on back nor on an outside touch, so one of its two buttons
        // must be pressed.
        DIMCommonAlertDialog.Builder(activity)
                .title(title)
                .content(content)
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(cancel)
                .rightButtonText(toSetting)
                .leftButtonClickCallback {

                }
                .rightButtonClickCallback {
                    // Opens the system details page for this app's package. FLAG_ACTIVITY_NEW_TASK
                    // starts it as a separate task.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:${activity.packageName}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
                .build().show()
    }

    private fun startVoIPConferenceCall() {
        // Reads the field's text directly rather than hintTopic, so a partly edited default is
        // sent as typed.
        val subject = activity.findViewById<EditText>(R.id.et_conference_name).text.toString()
        val destSubject = if (subject.isEmpty()) {
            val fullname = TeamContext.current()?.self?.fullname
            val hint = fullname?.let {
                 String.format(activity.getString(R.string.horcrux_chat_channel_conference_topic_default), fullname)
            }
            // When the field is empty and no fullname is available, the method returns early: no
            // event is traced and the call is not started.
            hint ?: return
        } else {
            subject
        }

        // The mute value is inverted: 0 when muted and 1 when the mic is on. Speaker and camera
        // use 1 for on.
        StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.TRACE_EVENT_MEETING_CLICK_START,
                hashMapOf("subject" to destSubject, "mute" to if (muteState) 0 else 1, "speaker" to if (speakerState) 1 else 0, "camera" to if (cameraState) 1 else 0))

        // The member list is empty. enableMic is the negation of muteState, matching the mute
        // statistic above.
        val args = mapOf(
                "memberList" to arrayListOf<Any>(),
                "topic" to destSubject,
                "traceCallback" to true,
                "enableMic" to (!muteState),
                "enableCamera" to cameraState,
                "enableSpeakerPhone" to (speakerState)
        )

        // Hides the overlay before handing off when the camera toggle is on.
        if (cameraState) {
            stopPreview()
        }

        // With no handler registered the safe call skips dispatch, but the timer below still
        // finishes the activity.
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_VOIP_START_CONFERENCE_CALL, args, null, activity)
        // Finishes the activity on the main thread one second after dispatch. The subscription is
        // registered through addToDisposables.
        val disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { activity.finish() }
        disposable.addToDisposables()
    }
}
