/*
 * Flags a conversation as kicked by setting toBeKicked inside a Realm transaction; the
 * conversation record stays in place.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Conversation

import io.realm.Realm

internal class KickedFromChannelTransaction(private val scopeRealm: Realm,
                                            private val conversation: Conversation) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            conversation.toBeKicked = true
        }
    }
}
