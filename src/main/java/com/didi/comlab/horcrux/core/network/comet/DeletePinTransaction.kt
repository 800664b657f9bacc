/*
 * Clears a message's pin id by setting it to null inside a Realm transaction, the reverse of what
 * AddPinTransaction writes.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

internal class DeletePinTransaction constructor(private val scopeRealm: Realm,
                                                private val message: Message) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            message.pinId = null
        }
    }
}
