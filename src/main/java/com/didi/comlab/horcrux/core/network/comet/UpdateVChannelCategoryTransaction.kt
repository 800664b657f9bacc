/*
 * Realm transaction that sets a conversation's category and marks it existInCategory, creating the
 * conversation for vchannelId if it does not exist.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.realm.Realm

class UpdateVChannelCategoryTransaction(
        private val outerRealm: Realm, private val vchannelId: String, private val category: String, private val offline: Boolean) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val conversation = ConversationHelper.fetchConversationOrCreate(outerRealm, vchannelId)
        conversation.category = category
        conversation.existInCategory = true
        // An offline update stops here; otherwise hideTs is reset to 0 and the deleted flag
        // cleared.
        if (!offline) {
            conversation.hideTs = 0L
            conversation.setDeleted(false)
        }
    }
}
