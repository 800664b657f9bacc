/*
 * Picks the source for a private conversation from the pair made by FetchPrivateVChannelSubscribe,
 * whose second item is the user's vchannel id.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.reactivex.Observable
import io.reactivex.functions.Function

class CreatePrivateFunction internal constructor(
        private val teamContext: TeamContext,
        private val name: String) : Function<Pair<String, String?>, Observable<Conversation>> {

    override fun apply(it: Pair<String, String?>): Observable<Conversation> {
        val vid = it.second
        // No id yet, whether null or empty, means the conversation is created on the server.
        return if (vid.isNullOrEmpty()) {
            DIMConversationService.createPrivateFromServerObservable(teamContext, name)
        } else {
            // With an id, a detached local copy is emitted directly; if the Realm lacks it, the
            // conversation is fetched from the server instead.
            teamContext.personalRealm().use { realm -> ConversationHelper.fetchByVid(realm, vid)?.let { conversation -> realm.copyFromRealm(conversation) } }
                    ?.let { conversation -> Observable.just(conversation) }
                    ?: DIMConversationService.fetchFromServerObservable(teamContext, vid)
        }
    }
}
