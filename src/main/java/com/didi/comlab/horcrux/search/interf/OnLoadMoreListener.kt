/*
 * Single-method callback, onLoadMore, with no arguments or result.
 */
package com.didi.comlab.horcrux.search.interf

interface OnLoadMoreListener {
    fun onLoadMore()
}
