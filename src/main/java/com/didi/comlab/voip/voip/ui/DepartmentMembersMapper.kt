/*
 * Maps a department member response to a flat list of member strings. ParserHelper extracts them
 * from the response result, and the list is then filtered and invited by
 * ReInviteDeptMembersConsumer.
 */
package com.didi.comlab.voip.voip.ui

import com.didi.comlab.voip.network.BaseResponse
import com.didi.comlab.voip.network.model.DiQueryMember
import com.didi.comlab.voip.util.ParserHelper
import io.reactivex.functions.Function

internal object DepartmentMembersMapper : Function<BaseResponse<out List<DiQueryMember>>, List<String>> {

    override fun apply(response: BaseResponse<out List<DiQueryMember>>): List<String> {
        return ParserHelper.getMembersFromDepartment(response.result)
    }
}
