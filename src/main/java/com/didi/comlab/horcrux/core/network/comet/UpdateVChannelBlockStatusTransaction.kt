/*
 * Realm transaction that sets a conversation's blockStatus, creating the conversation if needed;
 * the helper receives the constructor's outerRealm, not execute's realm argument.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.realm.Realm

class UpdateVChannelBlockStatusTransaction(
        private val outerRealm: Realm, private val vchannelId: String, private val blockStatus: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        ConversationHelper.fetchConversationOrCreate(outerRealm, vchannelId).blockStatus = blockStatus
    }
}
