/*
 * A Realm transaction that serialises the admin list with GsonSingleton into channelAdmins on the
 * channel with the given id. It looks the channel up through the Realm given to the constructor,
 * and nothing is written if no channel matches.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

class UpdateChannelAdminsTransaction(private val transactionRealm: Realm, private val channelId: String, private val adminList: List<ChannelAdminModel>) : Realm.Transaction {

    override fun execute(realm: Realm) {
        ChannelHelper.fetchById(transactionRealm, channelId)?.channelAdmins =
                GsonSingleton.toJson(adminList)
    }
}
