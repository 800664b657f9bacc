/*
 * Realm transaction that overwrites a conversation's oppositeReadTs with the given value, without
 * comparing it to the stored value.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.realm.Realm

internal class HandleUpdateP2pOppositeMarkReadTransaction(
        private val realm: Realm,
        private val conversation: Conversation,
        private val oppositeReadTs: Long
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        conversation.also {
            it.oppositeReadTs = oppositeReadTs
        }
    }
}
