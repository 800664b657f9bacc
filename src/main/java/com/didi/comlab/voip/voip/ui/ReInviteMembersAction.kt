/*
 * Invites a chosen set of people, departments and channels to the current meeting. It first
 * records which members are already active and invites the chosen individuals not among them. It
 * then fetches each department's and channel's members asynchronously. Each result is filtered
 * into the same memberList, and that whole list is invited again. Every request is registered with
 * the fragment's disposables.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.statistic.StatisticUtil
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ReInviteMembersAction(
    val fragment: ConferenceIncallFragment
) : Function3<ArrayList<String>?, ArrayList<String>?, ArrayList<String>?, Unit> {

    override fun invoke(
        reInviteMembers: ArrayList<String>?, deptIds: ArrayList<String>?, channelIds: ArrayList<String>?
    ) {
        // Records a statistics event tagged with the meeting UUID, or an empty string when there
        // is no current call.
        StatisticUtil.traceEvent("pub_voicemeeting_inviteparticipant_ck", mapOf(
            "meeting_id" to (DIMVoIPCore.get()?.currentCallAction?.callInfo?.meetingUUID ?: "")))
        val inviteMembers: ArrayList<String> = ArrayList()
        // This refreshes the fragment's call action from DIMVoIPCore before reading members. If
        // there is no current call, it becomes null and no invites are sent.
        fragment.mCallAction = DIMVoIPCore.get()?.currentCallAction
        // Members counted as already present have status INVITING, RINGING, ACCEPTED or JOINED.
        // Every other status is skipped, so those members may be invited again.
        fragment.mCallAction?.callInfo?.meetingMembers?.forEach { member ->
            if (member.status != MeetingMember.Status.INVITING && member.status != MeetingMember.Status.RINGING &&
                member.status != MeetingMember.Status.ACCEPTED && member.status != MeetingMember.Status.JOINED
            ) {
                return@forEach
            }
            inviteMembers.add(member.uri)
        }
        val memberList: ArrayList<String> = ArrayList()
        // When reInviteMembers is null, the whole block is skipped, so departments and channels
        // are not fetched either.
        reInviteMembers?.let { invites ->
            memberList.addAll(invites.filter { !inviteMembers.contains(it) })
            memberList.forEach { Logger.i("reInviteMembers $it") }
            fragment.mCallAction?.inviteMeetingMembers(memberList)
            deptIds?.forEach { id ->
                Logger.i("reInvite deptIds $id ")
                // Each department is fetched independently, and results may arrive in any order.
                // Each arrival appends to memberList and invites the whole list again.
                fragment.addToDisposables(ApiClient.getInstance().fetchDepartMembers("", id)
                    .map(DepartmentMembersMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReInviteDeptMembersConsumer(this, memberList, inviteMembers), DepartmentMembersError)
                )
            }
            // All channels share memberList and inviteMembers with the department requests, so a
            // name found in several sources is queued only once.
            channelIds?.forEach { id ->
                fragment.addToDisposables(
                    ApiClient.getInstance().fetchChannelMembers(ApiClient.Members(id, true, 0, 100))
                        .doOnSubscribe(ChannelSubscribeIgnore)
                        .map(ChannelMembersMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReInviteChannelMembersConsumer(this, memberList, inviteMembers, channelIds), ChannelMembersError)
                )
                // The log line prints the full channelIds list on every loop pass, not just the
                // current id.
                Logger.i("reInvite channelIds $channelIds ")
            }
        }
    }
}
