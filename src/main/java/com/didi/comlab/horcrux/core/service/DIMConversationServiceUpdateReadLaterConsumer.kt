/*
 * An RxJava Consumer of a Disposable that, when invoked, only logs which readLater value is being
 * set for the conversation id.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.functions.Consumer

internal class DIMConversationServiceUpdateReadLaterConsumer(private val id: String, private val readLater: Boolean): Consumer<io.reactivex.disposables.Disposable> {
    override fun accept(t: io.reactivex.disposables.Disposable) {
        DIMConversationService.mLogger.i("Update conversation[$id] readLater to: $readLater")
    }
}
