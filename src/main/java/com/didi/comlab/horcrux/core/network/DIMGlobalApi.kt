/*
 * Gives a GlobalApi built on the public network client, reading DIMCore.serverUrl anew on every
 * call rather than caching it.
 */
package com.didi.comlab.horcrux.core.network

import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.api.GlobalApi

object DIMGlobalApi {

    fun get(): GlobalApi {
        return DIMNetwork.createPublic(DIMCore.serverUrl).getApi(GlobalApi::class.java)
    }
}
