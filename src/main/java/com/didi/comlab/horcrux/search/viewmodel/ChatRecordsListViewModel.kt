/*
 * Supplies the chat-record search type and turns each page of results into the adapter's items.
 * While mPageIndex is below 2, it records the total hit count and the page count.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ResultEntity

class ChatRecordsListViewModel(context: IFragmentContext, val adapter: IAdapter<ChatRecord>) : BaseResultsListViewModel<ChatRecord>(context, adapter) {
    override fun getSearchType(): String {
        return SearchTypeHelper.getChatRecordSearchType()
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        val vchannels = resultEntity.vchannels
        if (vchannels != null) {
            // Pages hold 10 items, so the page count rounds up. For example, 23 hits give 23/10 =
            // 2, plus 1 for the remainder, so 3 pages. Later pages leave both totals alone.
            if (mPageIndex < 2) {
                mTotal = vchannels.total
                mTotalPage = vchannels.total / 10
                if (vchannels.total % 10 != 0) {
                    mTotalPage++
                }
            }

            loadDataComplete(refresh, vchannels.items)
        } else {
            loadDataComplete(refresh, null)
        }
    }
}
