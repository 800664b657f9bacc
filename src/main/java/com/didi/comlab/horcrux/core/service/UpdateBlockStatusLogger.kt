/*
 * Logs at info level, on subscription, the block-status action requested for a conversation. The
 * action string is printed unchanged.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdateBlockStatusLogger(
        private val id: String,
        private val action: String
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Update conversation[$id] blockStatus to: $action")
    }
}
