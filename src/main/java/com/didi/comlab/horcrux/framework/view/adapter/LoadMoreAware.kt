/*
 * Contract for paging a list: toggle loading, receive requests for more, and report each load's
 * outcome.
 */
package com.didi.comlab.horcrux.framework.view.adapter

interface LoadMoreAware {

    fun setEnableLoadMore(enable: Boolean)

    fun setLoadMoreListener(listener: () -> Unit)

    fun loadMoreComplete()

    fun loadMoreFail()

    fun loadMoreEnd(isEnd: Boolean = false)

    fun disableLoadMoreIfNotFullPage()
}
