/*
 * Receives conference state callbacks and turns them into updates on the in-call fragment: member
 * list data and count, topic, join and leave prompts, current speaker and host. Member, list and
 * speaker updates stop early once the fragment is detached, and the first two also stop when the
 * call has no member list. Delayed and countdown work is handed to helper classes that are given
 * this callback.
 */
package com.didi.comlab.voip.voip.ui

import android.content.Context
import android.view.View
import com.didi.comlab.quietus.java.media.Speaker
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.util.CountHelper
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper

class InitViewStateCallback(internal val fragment: ConferenceIncallFragment, internal val context: Context, private val topic: String) : ConferenceIncallFragment.ConferenceStateChangeCallback {

    override fun updateMemberState(uid: String?, status: MeetingMember.Status?) {
        if (fragment.isDetached) {
            return
        }
        Logger.i("updateMemberState $uid ")
        // The elvis return exits before the count and topic are touched when the call info or its
        // member list is null.
        fragment.mConferenceMemberFragment?.setData(ParserHelper.getConferenceMember(fragment.mCallAction?.callInfo?.meetingMembers
                ?: return))
        val name = context.getString(R.string.horcrux_voip_members, fragment.mCallAction?.callInfo?.meetingMembers?.size)
        fragment.memberCounts = name
        fragment.updateTopic(topic)
    }

    override fun updateMemberList(uid: String?, state: Int?, flag: Boolean?) {
        if (fragment.isDetached) {
            return
        }
        Logger.i("updateMemberList $uid state $state")
        fragment.mConferenceMemberFragment?.setData(ParserHelper.getConferenceMember(fragment.mCallAction?.callInfo?.meetingMembers
                ?: return, uid, state))
        fragment.memberCounts = fragment.activity?.getString(R.string.horcrux_voip_members, fragment.mCallAction?.callInfo?.meetingMembers?.size)
                ?: ""
        fragment.updateTopic(topic)
        // A state of 1 is a leave and 0 is a join; a prompt is shown only when flag is true, and
        // any other state or flag only refreshes the data.
        if (state == 1) {
            // 有人离开了
            if (flag == true) {
                if (!fragment.toastPromptText.isNullOrEmpty()) {
                    val promptText = fragment.toastPromptText!!
                    val leaveText = context.getString(R.string.horcrux_voip_conference_current_member_leave)
                    // An existing prompt that already contains the leave template text is kept
                    // unchanged; otherwise it is replaced by the template formatted with a label,
                    // which is the you string when uid equals VoIPChatHelper.currentHost and a
                    // name lookup otherwise.
                    val realToast = if (promptText.contains(leaveText))
                        promptText
                    else {
                        val toastText = if (uid == VoIPChatHelper.currentHost)
                            context.getString(R.string.horcrux_voip_conference_you)
                        else ParserHelper.getNameByUid(uid)
                        String.format(leaveText, toastText)
                    }
                    fragment.toastPromptText = realToast
                    fragment.toastPromptVisible = View.VISIBLE
                } else {
                    val leaveText = context.getString(R.string.horcrux_voip_conference_current_member_leave)
                    val toastText = if (uid == VoIPChatHelper.currentHost)
                        context.getString(R.string.horcrux_voip_conference_you)
                    else ParserHelper.getNameByUid(uid)
                    fragment.toastPromptText = String.format(leaveText, toastText)
                    fragment.toastPromptVisible = View.VISIBLE
                }
            }
        } else if (state == 0) {
            // 有人加入
            if (flag == true) {
                val joinText = context.getString(R.string.horcrux_voip_conference_current_member_join)
                val toastText = if (uid == VoIPChatHelper.currentHost)
                    context.getString(R.string.horcrux_voip_conference_you)
                else ParserHelper.getNameByUid(uid)
                fragment.toastPromptText = String.format(joinText, toastText)
                fragment.toastPromptVisible = View.VISIBLE
            }
        }
        // This is posted after every call that gets past the early returns, whatever the state,
        // and only while the fragment has a view.
        fragment.view?.postDelayed(MemberListToastReset(this), 800)
    }

    override fun updateSpeaker(speakers: ArrayList<Speaker>?) {
        if (fragment.isDetached) {
            return
        }
        speakers?.forEach {
        }
        fragment.speakerName = context.getString(R.string.horcrux_voip_conference_current_speaker)
        // speakerName is set to the fixed current-speaker string on each update, before the
        // countdown and the max-speaker lookup start; a null list is passed on as is.
        CountHelper.startCountDown(SpeakerHostUpdater(this))
        fragment.getMaxSpeaker(speakers, SpeakerChangeListener(this))
    }

    override fun updateHost(uid: String?) {
        Logger.i("updateHost $uid")
        // The shared host, the countdown and mHost are updated before the detach check, so they
        // change even for a detached fragment; only updateHostAfterChange is skipped. mHost is set
        // true here but never cleared.
        VoIPChatHelper.currentHost = uid
        CountHelper.startCountDown(HostNameUpdater(this, uid))
        if (uid != null && uid == VoIPChatHelper.currentUser) {
            fragment.mHost = true
        }
        if (fragment.isDetached) {
            return
        }
        fragment.updateHostAfterChange(uid)
    }
}
