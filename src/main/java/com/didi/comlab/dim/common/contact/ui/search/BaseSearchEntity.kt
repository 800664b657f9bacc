/*
 * Gives each search result row a fixed view type that the multi-type adapter reads.
 */
package com.didi.comlab.dim.common.contact.ui.search

import com.chad.library.adapter.base.entity.MultiItemEntity

open class BaseSearchEntity(private val viewType: Int) : MultiItemEntity {

    override fun getItemType(): Int {
        return viewType
    }

    companion object {
        /**
         * One code per row kind, returned by getItemType.
         */
        const val SEARCH_TYPE_HEADER = 1001
        const val SEARCH_TYPE_DATA = 1002
        const val SEARCH_TYPE_FOOTER = 1003
        const val SEARCH_TYPE_DIVIDER = 1004
    }
}
