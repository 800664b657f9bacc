/*
 * Upserts a channel through the constructor's realm and updates its conversation from the stored
 * result.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel

import io.realm.Realm

class UpdateChannelTransaction(
        private val scopeRealm: Realm,
        private val realm: Realm,
        private val channelModel: Channel) : Realm.Transaction {

    override fun execute(realm: Realm) {
        scopeRealm.run {
            // The returned object shadows the constructor field, so the helper receives what
            // copyToRealmOrUpdate returned rather than the object passed in.
            val channelModel = this@UpdateChannelTransaction.realm.copyToRealmOrUpdate(this@UpdateChannelTransaction.channelModel)
            ConversationHelper.updateWithChannel(this@UpdateChannelTransaction.realm, channelModel)
        }
    }
}
