/*
 * Observer side of the pair: it receives a key string and a tab index.
 */
package com.didi.comlab.horcrux.search.interf

interface ObserverListener {
    fun setKey(key:String)
    fun setTabIndex(tabIndex:Int)
}
