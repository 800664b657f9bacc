/*
 * Click handler that re-invites everyone who has joined the meeting. It looks up joined members'
 * details through ApiClient. ReInviteMembersSuccess then re-invites the returned names, and
 * ReInviteMembersError reports failures.
 */
package com.didi.comlab.voip.voip.ui

import android.view.View
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ReInviteClickListener(val fragment: ConferenceIncallFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val inviteUsers = ArrayList<String>()
        val chooseMembers = ArrayList<String>()

        (fragment.activity as? VoIPChatActivity)?.mHangup = true

        // Only JOINED members are collected. Unlike OnResumeRunnable, the lookup is still made
        // when this list is empty.
        fragment.mCallAction?.callInfo?.meetingMembers?.forEach { member ->
            if (member.status == MeetingMember.Status.JOINED) {
                inviteUsers.add(member.uri)
            }
        }
        // The subscription is added to the fragment's disposables, so the fragment controls when
        // it is cancelled.
        fragment.addToDisposables(ApiClient.getInstance().fetchMemberList(inviteUsers)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReInviteMembersSuccess(this, chooseMembers), ReInviteMembersError(this))
        )
    }
}
