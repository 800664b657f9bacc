/*
 * Turns a boolean flag into the network call that adds people to a channel: true sends an invite
 * request carrying only the names, false adds names and departments directly. As an RxJava
 * Function it runs where an Observable<Boolean> is flat-mapped, and it logs on subscription.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class AddMembersRequest internal constructor(
        private val teamContext: TeamContext,
        private val id: String,
        private val names: List<String>,
        private val depts: List<String>) : Function<Boolean, Observable<BaseResponse<Any?>>> {

    override fun apply(needSendRequest: Boolean): Observable<BaseResponse<Any?>> {
        // Departments are dropped on the invite path; on the direct path both lists go as strings
        // joined with ", ", e.g. [a, b] becomes "a, b".
        return (if (needSendRequest) teamContext.channelApi().inviteMembersRequest(id, ChannelApiRequestBody.MembersRequest(names))
        else teamContext.channelApi().addChannelMembers(id, names.joinToString(), depts.joinToString()))
                .doOnSubscribe { DIMConversationService.mLogger.i("Conversation[$id] add members: $names, $depts with sendRequest:$needSendRequest") }
    }
}
