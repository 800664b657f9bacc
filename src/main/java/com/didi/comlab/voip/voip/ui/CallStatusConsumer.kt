/*
 * Maps each call-status value it receives, as an RxJava Consumer, onto the in-call conference
 * fragment's visible state: prompt text and visibility, avatar, button visibility, and member,
 * host and timer refreshes. All of this state lives on the fragment passed in, and this class
 * keeps none of its own. Statuses that end the call close the fragment's view, some after asking
 * the activity's VoIP service to cancel the conference. The two conference-entry statuses hide the
 * prompt again 800 ms later.
 */
package com.didi.comlab.voip.voip.ui

import android.annotation.SuppressLint
import android.view.View
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPCallStatusManager.CallStatus
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.functions.Consumer

class CallStatusConsumer(private val fragment: ConferenceIncallFragment) : Consumer<CallStatus> {
    @SuppressLint("CheckResult")
    override fun accept(message: CallStatus?) {
        Trace.i("dchat_voip", VoIPLogger.convertToMap("ConferenceIncallFragment call status change $message"))
        message?.let {
            when (it) {
                CallStatus.ACCEPTED -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.avatarVisible = View.VISIBLE
                    // The text is null when the fragment is no longer attached to an activity,
                    // since getString is reached through the nullable activity.
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_incall)
                }
                CallStatus.CREATING -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_conference_creating)
                }
                CallStatus.CREATE_SUCCESS -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.avatarVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_conference_create_success)
                }
                CallStatus.CREATE_FAILURE -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_conference_create_fail)
                }
                CallStatus.CONFERENCE -> {
                    fragment.createdVisible = View.VISIBLE
                    fragment.cancelVisible = View.GONE
                    fragment.reInviteVisible = View.VISIBLE
                    fragment.updateTextSize()
                    fragment.updateMembers()
                    fragment.updateHostState()
                    // The prompt is cleared after 800 ms only if the fragment still has a view at
                    // this moment; with no view, the prompt stays as earlier statuses set it.
                    fragment.view?.postDelayed({
                        fragment.toastPromptVisible = View.GONE
                        fragment.toastPromptText = ""
                    }, 800)
                }
                CallStatus.JOIN_CONFERENCE -> {
                    fragment.createdVisible = View.VISIBLE
                    fragment.cancelVisible = View.GONE
                    fragment.reInviteVisible = View.VISIBLE
                    fragment.updateTextSize()
                    fragment.updateMembers()
                    fragment.updateHostState()
                    // Unlike CONFERENCE, joining also starts the fragment's timer and, when mHost
                    // is false, shows a join prompt followed by one of two strings chosen by
                    // muteState.
                    fragment.startTimer()
                    if (!fragment.mHost) {
                        fragment.toastPromptVisible = View.VISIBLE
                        fragment.toastPromptText = StringBuilder().apply {
                            append(fragment.activity?.getString(R.string.horcrux_voip_conference_join_success))
                            append(if (fragment.muteState) fragment.activity?.getString(R.string.horcrux_voip_conference_current_mic_on) else fragment.activity?.getString(R.string.horcrux_voip_conference_current_mic_off))
                        }.toString()
                    }
                    fragment.view?.postDelayed({
                        fragment.toastPromptVisible = View.GONE
                        fragment.toastPromptText = ""
                    }, 800)
                }
                // DECLINED and CANCELED show the same string and close at once, without the delay
                // used for TERMINATE.
                CallStatus.DECLINED -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_handup_accept)
                    fragment.closeView()
                }
                CallStatus.BUSIED -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_busy)
                    (fragment.activity as? VoIPChatActivity)?.voipService?.cancelConference()
                    fragment.closeView()
                }
                CallStatus.TIMEOUT -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_no_answer)
                    (fragment.activity as? VoIPChatActivity)?.voipService?.cancelConference()
                    fragment.closeView()
                }
                CallStatus.CANCELED -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_handup_accept)
                    fragment.closeView()
                }
                CallStatus.TERMINATE -> {
                    fragment.toastPromptVisible = View.VISIBLE
                    fragment.toastPromptText = fragment.activity?.getString(R.string.horcrux_voip_conference_host_quit)
                    // Closing and unregistering the conference callback wait 500 ms so the
                    // host-quit prompt set above can show; if the view is already gone, neither of
                    // them runs.
                    fragment.view?.postDelayed({
                        fragment.closeView()
                        VoIPCallStatusManager.unRegisterConferenceCallback(fragment.context)
                    }, 500)
                }
                else -> {
                }
            }
        }
    }
}
