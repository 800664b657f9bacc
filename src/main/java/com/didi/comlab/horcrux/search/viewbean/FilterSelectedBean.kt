/*
 * Pairs a bean with a layout value that also serves as its list item type.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FilterSelectedBean<T>(val bean: T, val layout: Int) : MultiItemEntity {
    override fun getItemType(): Int {
        return layout
    }
}
