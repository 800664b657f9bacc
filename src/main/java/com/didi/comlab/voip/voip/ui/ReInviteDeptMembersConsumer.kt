/*
 * Handles the member list fetched for one department in a re-invite. It appends the new names to
 * the shared list and invites that list again.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.voip.VoIPChatHelper
import io.reactivex.functions.Consumer

internal class ReInviteDeptMembersConsumer(
    private val outer: ReInviteMembersAction, private val reInviteMembers: ArrayList<String>,
    private val inviteMembers: ArrayList<String>
) : Consumer<List<String>> {

    override fun accept(t: List<String>) {
        // This uses the same filter as the channel consumer: names already in the meeting, already
        // queued, or equal to the current user are dropped.
        reInviteMembers.addAll(t.filter { it !in inviteMembers && it !in reInviteMembers &&
                VoIPChatHelper.currentUser != it })
        outer.fragment.mCallAction?.inviteMeetingMembers(reInviteMembers)
    }
}
