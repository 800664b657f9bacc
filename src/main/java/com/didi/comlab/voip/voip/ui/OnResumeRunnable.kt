/*
 * Runs when the call screen resumes and re-invites the people who had joined the meeting. It
 * collects the URIs of joined members and looks up their details through ApiClient.
 * OnResumeMembersSuccess re-invites them, and OnResumeMembersError reports any failure. The
 * subscription is registered with the fragment's disposables.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.util.HorcruxPreference
import io.reactivex.android.schedulers.AndroidSchedulers

internal class OnResumeRunnable(
    val fragment: ConferenceIncallFragment, private val preference: HorcruxPreference
) : Runnable {

    override fun run() {
        val inviteUsers = ArrayList<String>()
        (fragment.activity as? VoIPChatActivity)?.mHangup = true
        // Only members with status JOINED are collected. Invited, ringing or accepted members are
        // left out.
        fragment.mCallAction?.callInfo?.meetingMembers?.forEach { member ->
            if (member.status == MeetingMember.Status.JOINED) {
                inviteUsers.add(member.uri)
            }
        }
        // When nobody has joined, no request is made and the "key_had_show_vchannel" flag is not
        // written.
        if (inviteUsers.size == 0) return
        val chosenMembers: ArrayList<String> = ArrayList()
        fragment.addToDisposables(ApiClient.getInstance().fetchMemberList(inviteUsers)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(OnResumeMembersSuccess(this, chosenMembers), OnResumeMembersError(this)))

        // The flag is written as soon as the request is subscribed, before any response arrives,
        // so it is set even if the lookup later fails.
        preference.putBoolean("key_had_show_vchannel", true)
    }
}
