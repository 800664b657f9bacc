/*
 * Sets appsCount on the channel with the given id to the size of the result list. It reuses an
 * open personal Realm transaction or starts one.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import io.reactivex.functions.Consumer

class UpdateChannelApplicationCountConsumer<T>(private val viewModel: MessageViewModel, private val vchannelId: String) : Consumer<List<Any>> {

    override fun accept(result: List<Any>) {
        // Unlike the admins consumer, an empty list is still written, so the count becomes 0.
        viewModel.teamContext.personalRealm().use {
            if (it.isInTransaction) {
                ChannelHelper.fetchById(it, vchannelId)?.appsCount = result.size
            } else {
                it.executeTransaction(UpdateChannelApplicationCountTransaction(it, vchannelId, result))
            }
        }
    }
}
