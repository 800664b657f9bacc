/*
 * Subject side of the pair: it registers and removes ObserverListener instances, mirrors their
 * setKey and setTabIndex, and updates a SearchHistory for a key.
 */
package com.didi.comlab.horcrux.search.interf

import com.didi.comlab.horcrux.search.viewbean.SearchHistory

interface SubjectListener {
    fun add(observer:ObserverListener)
    fun remove(observer:ObserverListener)
    fun setKey(key:String)
    fun setTabIndex(tabIndex:Int)
    fun updateSearchHistory(key:String,searchHistory: SearchHistory)
}
