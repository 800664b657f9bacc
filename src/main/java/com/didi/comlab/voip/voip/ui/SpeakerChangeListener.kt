/*
 * Handles a speaker change for the uid in maxSpeaker: records the speaker's name, updates the
 * member list and speaker indicator, and shows the speaker's avatar and label in the header.
 */
package com.didi.comlab.voip.voip.ui

import android.view.View
import com.didi.comlab.voip.R
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper

internal class SpeakerChangeListener(private val outer: InitViewStateCallback) : (Int, String) -> Unit {
    override fun invoke(value: Int, maxSpeaker: String) {
        VoIPChatHelper.currentSpeaker = ParserHelper.getNameByUid(maxSpeaker)
        outer.fragment.mConferenceMemberFragment?.updateSpeakerLayout(true, maxSpeaker)
        // A null call info or member list returns here, after the name and layout updates but
        // before the indicator and header change.
        outer.fragment.mConferenceMemberFragment?.updateSpeakingMember(maxSpeaker, outer.fragment.mCallAction?.callInfo?.meetingMembers ?: return)
        outer.fragment.speakerState = View.VISIBLE
        // Host is checked first, so if the speaker is both host and current user, the host
        // template is filled with the me string.
        if (VoIPChatHelper.currentHost == maxSpeaker) {
            outer.fragment.avatarUrl = ParserHelper.getAvatarByUid(maxSpeaker)
            val name: String? = if (VoIPChatHelper.currentUser.equals(maxSpeaker))
                outer.context.getString(R.string.horcrux_voip_conference_me) else ParserHelper.getNameByUid(maxSpeaker)
            outer.fragment.hostName = String.format(outer.context.getString(R.string.horcrux_voip_conference_host), name)
        } else if (VoIPChatHelper.currentUser == maxSpeaker) {
            outer.fragment.avatarUrl = ParserHelper.getAvatarByUid(maxSpeaker)
            outer.fragment.hostName = outer.context.getString(R.string.horcrux_voip_conference_me)
        } else {
            outer.fragment.avatarUrl = ParserHelper.getAvatarByUid(maxSpeaker)
            outer.fragment.hostName = ParserHelper.getNameByUid(maxSpeaker)
        }
        outer.fragment.mConferenceMemberFragment?.setData(ParserHelper.getConferenceMember(outer.fragment.mCallAction?.callInfo?.meetingMembers ?: return, maxSpeaker))
    }
}
