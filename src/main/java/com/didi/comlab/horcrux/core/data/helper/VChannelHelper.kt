/*
 * Resolves a vchannel id to a matching user first, otherwise to ChannelHelper's lookup result.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.VChannel
import io.realm.Realm

object VChannelHelper {

    fun fetchByVid(realm: Realm, vchannelId: String): VChannel? =
            UserHelper.fetchByVid(realm, vchannelId) ?: ChannelHelper.fetchByVid(realm, vchannelId)

}
