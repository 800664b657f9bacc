/*
 * When called with true, schedules an 800 ms delayed refresh of the fragment's avatar and host
 * label; when called with false it does nothing.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.R
import com.didi.comlab.voip.util.ParserHelper
import com.didi.comlab.voip.voip.VoIPChatHelper

internal class HostNameUpdater(private val outer: InitViewStateCallback, private val uid: String?) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            // With no fragment view, nothing is scheduled.
            outer.fragment.view?.postDelayed({
                if (outer.fragment.isDetached) return@postDelayed
                outer.fragment.avatarUrl = ParserHelper.getAvatarByUid(VoIPChatHelper.currentHost)
                val name: String? = if (VoIPChatHelper.currentUser.equals(uid))
                    outer.context.getString(R.string.horcrux_voip_conference_me) else ParserHelper.getNameByUid(uid)
                outer.fragment.apply {
                    // Without an activity the avatar still changes but the host label keeps its
                    // old text.
                    activity?.let {
                        hostName = String.format(it.getString(R.string.horcrux_voip_conference_host), name)
                    }
                }
            }, 800)
        }
    }
}
