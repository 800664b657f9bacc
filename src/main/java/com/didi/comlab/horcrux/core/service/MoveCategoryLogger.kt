/*
 * Logs at info level, on subscription, the category a conversation moves to. A null category
 * prints as "null".
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MoveCategoryLogger(
        private val id: String,
        private val category: String?
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Update conversation[$id] category to: $category")
    }
}
