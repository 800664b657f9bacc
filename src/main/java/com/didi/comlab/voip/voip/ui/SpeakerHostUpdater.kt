/*
 * When called with true, waits 2000 ms and then switches the header from the speaker back to the
 * current host, hiding the speaker indicator and clearing the member list's speaker layout.
 */
package com.didi.comlab.voip.voip.ui

import android.view.View
import com.didi.comlab.voip.R
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper

internal class SpeakerHostUpdater(private val outer: InitViewStateCallback) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            outer.fragment.view?.postDelayed({
                // With no current host nothing changes, so the speaker stays shown.
                if (VoIPChatHelper.currentHost == null) return@postDelayed
                outer.fragment.speakerState = View.GONE
                outer.fragment.mConferenceMemberFragment?.updateSpeakerLayout(false, "")
                // The avatar serves as the change check: if it already is the host's, the label is
                // not rewritten.
                if (outer.fragment.avatarUrl != ParserHelper.getAvatarByUid(VoIPChatHelper.currentHost)) {
                    outer.fragment.avatarUrl = ParserHelper.getAvatarByUid(VoIPChatHelper.currentHost)
                    outer.fragment.apply {
                        activity?.let {
                            hostName = String.format(it.getString(R.string.horcrux_voip_conference_host),
                                    if (VoIPChatHelper.currentHost == VoIPChatHelper.currentUser)
                                        it.getString(R.string.horcrux_voip_conference_me)
                                    else ParserHelper.getNameByUid(VoIPChatHelper.currentHost))
                        }
                    }
                }
            }, 2000)
        }
    }
}
