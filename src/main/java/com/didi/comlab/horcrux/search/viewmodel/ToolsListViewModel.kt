/*
 * Feeds the tools part of a search result into the shared list handling of
 * BaseResultsListViewModel and computes the page count from the server total.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.viewbean.Tools

/**
 *
 * @Description:  工具
 */
class ToolsListViewModel(context: IFragmentContext, val adapter: IAdapter<Tools>) :
    BaseResultsListViewModel<Tools>(context, adapter) {
    override fun getSearchType(): String {
        return SearchTypeHelper.getToolsSearchType()
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        resultEntity.tools?.let {
            // Totals are taken only on the first page (index below 2), so later pages do not
            // overwrite them. The page count rounds up, e.g. total 25 gives 2, plus 1 for the
            // remainder, so 3.
            if (mPageIndex < 2) {
                mTotal = it.total
                mTotalPage = it.total / 10
                if (it.total % 10 != 0) mTotalPage++
            }
            // A missing tools block still completes the load, with null items.
            loadDataComplete(refresh, it.items)
        } ?: loadDataComplete(refresh, null)
    }
}
