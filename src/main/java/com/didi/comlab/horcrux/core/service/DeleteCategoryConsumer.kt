/*
 * Logs that the conversation's category is being removed at subscription time, doing nothing else.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DeleteCategoryConsumer internal constructor(private val id: String) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Removing conversation[$id] category")
    }
}
