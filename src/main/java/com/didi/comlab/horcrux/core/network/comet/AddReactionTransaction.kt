/*
 * Replaces a message's stored reactions with a JSON string built from the given reaction list when
 * run as a Realm transaction.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

import java.util.ArrayList

internal class AddReactionTransaction(private val scopeRealm: Realm,
                                      private val messageInRealm: Message,
                                      private val reactions: ArrayList<MessageReactionModel>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            // The field is overwritten with the whole list, so the list must already hold every
            // reaction the message should keep after the change.
            messageInRealm.reactions = GsonSingleton.toJson(reactions)
        }
    }
}
