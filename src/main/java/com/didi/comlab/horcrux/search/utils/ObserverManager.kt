/*
 * Process-wide hub that passes search key and tab index changes on to registered
 * ObserverListeners. The single instance is created lazily under a lock on the first getInstance()
 * call. Listeners are called in registration order, duplicates are allowed, and
 * updateSearchHistory does nothing.
 */
package com.didi.comlab.horcrux.search.utils

import com.didi.comlab.horcrux.search.interf.ObserverListener
import com.didi.comlab.horcrux.search.interf.SubjectListener
import com.didi.comlab.horcrux.search.viewbean.SearchHistory

class ObserverManager : SubjectListener {

    companion object {
        /**
         * Renames the generated getter so it does not clash with getInstance() on the JVM.
         */
        @get:JvmName("lazyInstance")
        private val instance: ObserverManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObserverManager() }

        fun getInstance(): ObserverManager = instance
    }



    private val observerListenerList = mutableListOf<ObserverListener>()

    override fun updateSearchHistory(prefKey: String, history: SearchHistory) {
        // no-op
    }

    override fun add(listener: ObserverListener) {
        observerListenerList.add(listener)
    }

    override fun remove(listener: ObserverListener) {
        observerListenerList.remove(listener)
    }

    override fun setKey(key: String) {
        observerListenerList.forEach {
            it.setKey(key)
        }
    }

    override fun setTabIndex(tabIndex: Int) {
        observerListenerList.forEach {
            it.setTabIndex(tabIndex)
        }
    }


}
