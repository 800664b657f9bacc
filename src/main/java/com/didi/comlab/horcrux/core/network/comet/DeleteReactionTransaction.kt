/*
 * Replaces a message's stored reactions with a JSON string of the given list when run as a Realm
 * transaction, the same write AddReactionTransaction does.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

import java.util.ArrayList

internal class DeleteReactionTransaction(private val scopeRealm: Realm,
                                         private val messageInRealm: Message,
                                         private val reactions: ArrayList<MessageReactionModel>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        scopeRealm.run {
            // The whole list is written, so the list must already have the removed reaction taken
            // out before this runs.
            messageInRealm.reactions = GsonSingleton.toJson(reactions)
        }
    }
}
