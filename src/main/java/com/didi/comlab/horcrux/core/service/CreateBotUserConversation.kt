/*
 * Resolves a vchannel id into a conversation observable, failing with an error naming the bot id
 * when the id is empty, as ConvertBotIdToVChannelId produces for a missing id.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.reactivex.Observable
import io.reactivex.functions.Function

class CreateBotUserConversation internal constructor(
        private val botId: String) : Function<String, Observable<Conversation>> {
    override fun apply(vchannelId: String): Observable<Conversation> = if (vchannelId.isEmpty()) {
        Observable.error(Throwable("can not get vchannel id from botid:${botId}"))
    } else {
        DIMConversationService.fetchObservable(vchannelId)
    }
}
