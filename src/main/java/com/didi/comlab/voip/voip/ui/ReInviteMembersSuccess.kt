/*
 * Handles a successful member lookup started by ReInviteClickListener. It gathers each result's
 * "name" and passes the list straight to the fragment's reInviteMembers.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.BaseListResponse
import io.reactivex.functions.Consumer

internal class ReInviteMembersSuccess(
    private val outer: ReInviteClickListener, private val chooseMembers: ArrayList<String>
) : Consumer<BaseListResponse<out Map<String, Any>>> {

    override fun accept(response: BaseListResponse<out Map<String, Any>>) {
        Logger.i("fetchMemberList response $response")
        response.result.forEach {
            // A missing or non-string name becomes an empty string, so each result adds one entry.
            chooseMembers.add(it["name"] as? String ?: "")
        }
        // This call uses an empty channel id and runs at once. The resume path instead waits one
        // second and passes VoIPChatHelper.mVchannelId.
        outer.fragment.reInviteMembers(chooseMembers, "")
    }
}
