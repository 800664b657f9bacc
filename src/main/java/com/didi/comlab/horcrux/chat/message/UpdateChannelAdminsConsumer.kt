/*
 * Stores a fetched admin list as JSON in the channelAdmins field of the channel with the given id.
 * It opens the personal Realm and closes it again through use.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.functions.Consumer

class UpdateChannelAdminsConsumer<T>(private val viewModel: MessageViewModel, private val channelId: String) : Consumer<List<ChannelAdminModel>> {

    override fun accept(result: List<ChannelAdminModel>) {
        // An empty list leaves the stored admins unchanged.
        if (result.isEmpty()) {
            return
        }
        viewModel.teamContext.personalRealm().use {
            // An already open transaction is written into directly; otherwise a new one is
            // started.
            if (it.isInTransaction) {
                ChannelHelper.fetchById(it, channelId)?.channelAdmins =
                        GsonSingleton.toJson(result)
            } else {
                it.executeTransaction(UpdateChannelAdminsTransaction(it, channelId, result))
            }
        }
    }
}
