/*
 * Handles a successful member lookup started by OnResumeRunnable. It collects each result's "name"
 * into the shared list, then re-invites those members to the current voice channel about one
 * second later.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.BaseListResponse
import com.didi.comlab.voip.voip.VoIPChatHelper
import io.reactivex.functions.Consumer

internal class OnResumeMembersSuccess(
    private val outer: OnResumeRunnable, private val chosenMembers: ArrayList<String>
) : Consumer<BaseListResponse<out Map<String, Any>>> {

    override fun accept(response: BaseListResponse<out Map<String, Any>>) {
        Logger.i("fetchMemberList response $response")
        response.result.forEach {
            // A missing or non-string name is added as an empty string instead of being skipped,
            // so every result adds exactly one entry.
            chosenMembers.add(it["name"] as? String ?: "")
        }
        // If the fragment has no view, nothing is posted and no re-invite happens. A null channel
        // id is sent as an empty string.
        outer.fragment.view?.postDelayed({
            outer.fragment.reInviteMembers(chosenMembers, VoIPChatHelper.mVchannelId ?: "")
        }, 1000 /* 1 second */)
    }
}
