/*
 * Copies owner and visitor confirm values from a data map onto a message, then writes the message
 * through the constructor's Realm.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

internal class MessageConfirmTransaction(
        private val data: Map<String, Any>,
        private val message: Message,
        private val realm: Realm) : Realm.Transaction {

    override fun execute(realm: Realm) {
        data.run {
            if (containsKey("owner_confirm")) {
                // Only keys present in the map are applied; the value must be an Int, and any
                // other type or null throws on the cast.
                message.ownerConfirm = this["owner_confirm"] as Int
            }
            if (containsKey("visitor_confirm")) {
                message.visitorConfirm = this["visitor_confirm"] as Int
            }
            // The qualified name picks the constructor's realm, not the one passed to execute.
            this@MessageConfirmTransaction.realm.copyToRealmOrUpdate(message)
        }
    }
}
