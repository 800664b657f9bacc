/*
 * Pulls the vchannel id out of a response body, mapping a missing id to an empty string.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.network.model.response.VChannelIdResponseBody
import io.reactivex.functions.Function

object ConvertBotIdToVChannelId : Function<VChannelIdResponseBody, String> {

    override fun apply(it: VChannelIdResponseBody): String {
        return it.vchannelId ?: ""
    }
}
