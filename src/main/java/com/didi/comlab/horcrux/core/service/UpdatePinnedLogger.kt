/*
 * Logs at info level, on subscription, the pinned flag being set on a conversation; the disposable
 * argument is unused.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdatePinnedLogger(
        private val id: String,
        private val pinned: Boolean
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Update conversation[$id] pinned to: $pinned")
    }
}
