/*
 * Logs the category being created when the subscription starts; it does no other work.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CreateCategoryConsumer internal constructor(private val category: String) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        DIMConversationService.mLogger.i("Create category: $category")
    }
}
