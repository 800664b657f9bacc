/*
 * Maps a channel member response to a flat list of member strings. ParserHelper extracts them from
 * the response result. It is used as the map step before channel members are re-invited.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.network.BaseResponse
import com.didi.comlab.voip.network.model.SortMember
import com.didi.comlab.voip.util.ParserHelper
import io.reactivex.functions.Function

internal object ChannelMembersMapper : Function<BaseResponse<out List<SortMember>>, List<String>> {

    override fun apply(response: BaseResponse<out List<SortMember>>): List<String> {
        return ParserHelper.getMembersFromChannel(response.result)
    }
}
