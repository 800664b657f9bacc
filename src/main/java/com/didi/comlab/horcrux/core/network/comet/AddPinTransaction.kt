/*
 * Sets a message's pin id to the value given at construction when this object is run as a Realm
 * transaction; nothing else on the message changes.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

internal class AddPinTransaction constructor(private val scopeRealm: Realm,
                                             private val message: Message,
                                             private val pinId: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            message.pinId = pinId
        }
    }
}
