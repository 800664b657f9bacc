/*
 * Chooses, for one conversation id, between a locally found conversation and a server fetch. It
 * takes the pair shape that FetchLocalConversation emits.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.reactivex.Observable
import io.reactivex.functions.Function

class FetchConversationOrFromServer(
        private val id: String,
        private val teamContext: TeamContext
) : Function<Pair<String, Conversation?>, Observable<Conversation>> {

    override fun apply(pair: Pair<String, Conversation?>): Observable<Conversation> {
        // Only the second element is used; the string key in the first element is ignored.
        val conversation = pair.second
        return if (conversation == null || DIMConversationService.shouldFetchFromServer(conversation)) {
            // The same warning is logged whether the conversation is absent or
            // shouldFetchFromServer returned true for it.
            DIMConversationService.mLogger.w("Cannot find conversation[$id] in local, fetch from Server")
            DIMConversationService.fetchFromServerObservable(teamContext, id)
        } else {
            Observable.just(conversation)
        }
    }
}
