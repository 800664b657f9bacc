/*
 * A Realm transaction that sets appsCount on the channel with the given id to the result list's
 * size. Nothing changes when no channel matches.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import io.realm.Realm

class UpdateChannelApplicationCountTransaction(private val transactionRealm: Realm, private val vchannelId: String, private val result: List<Any>) : Realm.Transaction {

    override fun execute(realm: Realm) {
        ChannelHelper.fetchById(transactionRealm, vchannelId)?.appsCount = result.size
    }
}
