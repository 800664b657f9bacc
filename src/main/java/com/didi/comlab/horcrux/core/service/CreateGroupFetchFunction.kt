/*
 * Stateless singleton that maps a vchannel id to the conversation observable from
 * DIMConversationService.fetchObservable, for use in a flatMap.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.reactivex.Observable
import io.reactivex.functions.Function

object CreateGroupFetchFunction : Function<String, Observable<Conversation>> {

    override fun apply(it: String): Observable<Conversation> {
        return DIMConversationService.fetchObservable(it)
    }
}
