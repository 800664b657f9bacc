/*
 * Realm transaction that replaces a message's reactions field with the given list serialised to
 * JSON. The previous value is overwritten, not merged.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

internal class HandleUpdateReactionTransaction(
        private val realm: Realm,
        private val message: Message,
        private val reactions: ArrayList<*>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        message.reactions = GsonSingleton.toJson(reactions)
    }
}
