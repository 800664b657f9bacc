/*
 * Logs at info level, on subscription, the hide timestamp being set on a conversation; the
 * disposable is ignored.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdateHideLogger(
        private val id: String,
        private val hideTs: Long
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Update conversation[$id] hideTs to: $hideTs")
    }
}
