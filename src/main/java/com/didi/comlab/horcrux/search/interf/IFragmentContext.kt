/*
 * Extends IContext with the search-history, footer and scroll-to-position-with-offset operations a
 * view must provide.
 */
package com.didi.comlab.horcrux.search.interf

import com.didi.comlab.horcrux.framework.view.IContext

interface IFragmentContext : IContext {
    fun initSearchHistoryView()
    fun setBottomFootViewVisible(isVisible: Boolean, type: String, position: Int)
    fun updateSearchHistory()
    fun addFootView(type: Int)
    fun scrollToPositionWithOffset(position: Int, offset: Int)
}
