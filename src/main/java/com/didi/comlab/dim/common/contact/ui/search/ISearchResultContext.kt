package com.didi.comlab.dim.common.contact.ui.search

import com.didi.comlab.horcrux.framework.view.IContext

interface ISearchResultContext : IContext {

    /**
     * isSearchAll is true when the results span all search types; such results are not paged.
     */
    fun updateSearchData(data: List<BaseSearchEntity>, isSearchAll: Boolean)

    /**
     * A non-null error means the load-more request failed.
     */
    fun updateLoadMoreData(data: List<BaseSearchEntity>?, error: Throwable?)
}
