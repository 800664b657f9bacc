/*
 * Marks one conversation as present in its category and stamps its latest operation time. It
 * reuses a caller's open transaction when there is one, then completes.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class UpdateOperationTsSubscriber(
        private val teamContext: TeamContext,
        private val id: String
) : CompletableOnSubscribe {

    /**
     * The emitter completes once the update has run, so subscribers waiting for completion get
     * it.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        teamContext.personalRealm().use { realm ->
            // Already inside a transaction: update directly instead of opening a new one.
            if (realm.isInTransaction) {
                // An unknown id is skipped silently, and the stream still completes.
                ConversationHelper.fetchByVid(realm, id)?.apply {
                    existInCategory = true
                    // The operation time is kept strictly above latestTs. With a clock of 1000 and
                    // latestTs of 1000 or 1200, it becomes 1001 or 1201.
                    var time = System.currentTimeMillis()
                    if (time <= latestTs) {
                        time = latestTs + 1
                    }
                    DIMConversationService.mLogger.i("Conversation[$id] update operationTs to: $time")
                    latestOperationTs = time
                }
            } else {
                realm.executeTransaction {
                    // These are the same steps as the branch above, here inside a transaction that
                    // this method opens and commits itself.
                    ConversationHelper.fetchByVid(it, id)?.apply {
                        existInCategory = true
                        var time = System.currentTimeMillis()
                        if (time <= latestTs) {
                            time = latestTs + 1
                        }
                        DIMConversationService.mLogger.i("Conversation[$id] update operationTs to: $time")
                        latestOperationTs = time
                    }
                }
            }
        }
        // This runs after the realm is closed. An exception thrown above skips this call.
        emitter.onComplete()
    }
}
