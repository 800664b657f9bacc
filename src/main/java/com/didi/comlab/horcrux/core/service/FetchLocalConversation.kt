/*
 * Emits exactly one pair for the conversation whose vchannelId equals id, then completes.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FetchLocalConversation(
        private val id: String
) : ObservableOnSubscribe<Pair<String, Conversation?>> {

    override fun subscribe(emitter: ObservableEmitter<Pair<String, Conversation?>>) {
        // The second element is null when no local row matches. The "conversation" key is only a
        // label.
        emitter.onNext("conversation" to DIMConversationService.queryLocal().equalTo("vchannelId", id).findFirst())
        emitter.onComplete()
    }
}
