/*
 * Realm transaction that sets the conversation's pinned flag, a null pinned becoming false, and
 * marks it existInCategory, creating the conversation if absent.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.realm.Realm

class UpdateVChannelPinnedTransaction(
        private val outerRealm: Realm, private val vchannelId: String, private val pinned: Boolean?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val conversation = ConversationHelper.fetchConversationOrCreate(outerRealm, vchannelId)
        conversation.pinned = pinned ?: false
        conversation.existInCategory = true
    }
}
