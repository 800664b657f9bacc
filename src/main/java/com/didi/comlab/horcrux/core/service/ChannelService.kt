/*
 * Looks up a channel in the current team's personal Realm, by id or vid, returning a detached copy
 * or null.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel

object ChannelService {

    fun getById(id: String): Channel? {
        return TeamContext.current()?.personalRealm()?.use {
            val channel = ChannelHelper.fetchById(it, id)
            // Copy before use closes the Realm, so the returned channel stays readable.
            channel?.let { c -> it.copyFromRealm(c) }
        }
    }

    fun getByVId(vid: String): Channel? {
        return TeamContext.current()?.personalRealm()?.use {
            val channel = ChannelHelper.fetchByVid(it, vid)
            channel?.let { c -> it.copyFromRealm(c) }
        }
    }
}
