/*
 * Realm transaction that fetches or creates a vchannel's conversation, then updates its deleted
 * flag and its hide timestamp.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.realm.Realm

class HandleUpdateVChannelTransaction(
        private val realm: Realm,
        private val vchannelId: String,
        private val hideTs: Long
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val conversation = ConversationHelper.fetchConversationOrCreate(this.realm, vchannelId)
        // This runs before the assignment so it compares against the old hideTs. With a stored
        // value of 100, a new 150 sets deleted, a new 50 keeps the flag, and 0 clears it.
        if (hideTs == 0L) {
            conversation.setDeleted(false)
        } else if (hideTs >= conversation.hideTs) {
            conversation.setDeleted(true)
        }
        conversation.hideTs = hideTs
    }
}
