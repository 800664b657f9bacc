/*
 * Logs at info level, on subscription, a batch category update, printing the whole list through
 * its toString.
 */
package com.didi.comlab.horcrux.core.service

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class UpdateBatchCategoryLogger(
        private val data: List<Any?>
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        DIMConversationService.mLogger.i("Update batch category: $data")
    }
}
