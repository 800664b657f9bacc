/*
 * Realm transaction that sets a conversation's hide timestamp and clears its deleted flag only
 * when that timestamp is zero or negative.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.realm.Realm

internal class HandleUpdateHideTsTransaction(
        private val realm: Realm,
        private val conversation: Conversation,
        private val hideTs: Long
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        conversation.hideTs = hideTs
        if (hideTs <= 0) {
            conversation.setDeleted(false)
        }
    }
}
