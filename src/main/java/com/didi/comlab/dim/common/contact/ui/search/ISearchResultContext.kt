package com.didi.comlab.dim.common.contact.ui.search

import com.didi.comlab.horcrux.framework.view.IContext

interface ISearchResultContext : IContext {

    /**
     * hasMore reports whether further pages can follow this first result set.
     */
    fun updateSearchData(data: List<BaseSearchEntity>, hasMore: Boolean)

    /**
     * A non-null error means the load-more request failed.
     */
    fun updateLoadMoreData(data: List<BaseSearchEntity>?, error: Throwable?)
}
