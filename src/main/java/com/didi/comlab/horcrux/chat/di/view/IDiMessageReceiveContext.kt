/*
 * Lets a view model fetch the messages sent to the user through its host instead of calling the
 * API itself.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.framework.view.IContext

import io.reactivex.Observable

interface IDiMessageReceiveContext : IContext {

    /**
     * DiMessageReceivedListFragment implements this and swaps first and second before calling
     * diMessageApi.
     */
    fun getToMeDiMessageList(
        teamContext: TeamContext,
        first: Long,
        second: Long
    ): Observable<BaseResponse<List<DiMessage>>>
}
