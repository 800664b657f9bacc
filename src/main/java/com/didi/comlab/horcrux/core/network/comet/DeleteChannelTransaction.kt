/*
 * Marks a conversation for deletion by setting its toBeDelete flag inside a Realm transaction; the
 * conversation record itself is not removed here.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Conversation

import io.realm.Realm

internal class DeleteChannelTransaction(private val scopeRealm: Realm,
                                        private val conversation: Conversation) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            conversation.toBeDelete = true
        }
    }
}
