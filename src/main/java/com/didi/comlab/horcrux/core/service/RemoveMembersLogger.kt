/*
 * Logs at info level, on subscription, which member is being removed from which conversation; the
 * disposable is unused.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RemoveMembersLogger(
        private val id: String,
        private val userId: String
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Conversation[$id] removing member[$userId]")
    }
}
