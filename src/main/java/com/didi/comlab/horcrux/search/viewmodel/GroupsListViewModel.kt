/*
 * Supplies the group search type and feeds each page of channel results to the adapter. It passes
 * null when the response has no channels block.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.ResultEntity

class GroupsListViewModel(context: IFragmentContext, val adapter: IAdapter<Group>) : BaseResultsListViewModel<Group>(context, adapter) {
    override fun getSearchType(): String {
        return SearchTypeHelper.getGroupSearchType()
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        val channels = resultEntity.channels
        if (channels != null) {
            // Only while mPageIndex is below 2 are totals set. The page count uses 10 per page,
            // rounded up, so 30 channels give 3 pages and 31 give 4.
            if (mPageIndex < 2) {
                mTotal = channels.total
                mTotalPage = channels.total / 10
                if (channels.total % 10 != 0) {
                    mTotalPage++
                }
            }

            loadDataComplete(refresh, channels.items)
        } else {
            loadDataComplete(refresh, null)
        }
    }
}
