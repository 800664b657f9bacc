/*
 * Handles the member list fetched for one channel in a re-invite. It adds the new names to the
 * shared list and invites that list again.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.voip.VoIPChatHelper
import io.reactivex.functions.Consumer

internal class ReInviteChannelMembersConsumer(
    private val outer: ReInviteMembersAction, private val reInviteMembers: ArrayList<String>,
    private val inviteMembers: ArrayList<String>, private val channelIds: ArrayList<String>
) : Consumer<List<String>> {

    override fun accept(t: List<String>) {
        // Names are skipped if they are already in the meeting, already queued, or the current
        // user. For example, with t = [a, b, me], inviteMembers = [a] and an empty queue, only b
        // is added.
        reInviteMembers.addAll(t.filter { it !in inviteMembers && it !in reInviteMembers &&
                VoIPChatHelper.currentUser != it })
        // The whole accumulated list is passed on each call, so names queued earlier are invited
        // again.
        outer.fragment.mCallAction?.inviteMeetingMembers(reInviteMembers)
    }
}
