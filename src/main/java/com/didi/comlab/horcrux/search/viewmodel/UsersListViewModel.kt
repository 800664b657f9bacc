/*
 * Feeds the users part of a search result into the shared list handling of
 * BaseResultsListViewModel and derives the total and page count from it.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.viewbean.User

/**
 *
 * @Description:  联系人
 */
class UsersListViewModel(context: IFragmentContext, val adapter: IAdapter<User>) :
    BaseResultsListViewModel<User>(context, adapter) {
    override fun getSearchType(): String {
        return SearchTypeHelper.getUserSearchType()
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        resultEntity.users?.let {
            //根据总条数计算总页数，每页10条，不满一页也算一页
            if (mPageIndex < 2) {
                mTotal = it.total
                mTotalPage = it.total / 10
                if (it.total % 10 != 0) mTotalPage++
            }
            // If the response has no users block, the load is still completed with null items, so
            // refresh state is handled either way.
            loadDataComplete(refresh, it.items)
        } ?: loadDataComplete(refresh,null)

    }
}
