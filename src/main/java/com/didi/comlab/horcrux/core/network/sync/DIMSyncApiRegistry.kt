/*
 * Keeps the sync step items in insertion order, keyed by their toString, which AbsSyncApiItem
 * defines as the simple class name.
 */
package com.didi.comlab.horcrux.core.network.sync

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.network.sync.item.AbsSyncApiItem

object DIMSyncApiRegistry {

    private val mLogger = DIMLogger.getLogger(javaClass)
    private val mApis = LinkedHashMap<String, AbsSyncApiItem>()

    /**
     * Chainable; a second item with the same key is logged as an error and ignored, so the first
     * one stays.
     */
    fun register(item: AbsSyncApiItem): DIMSyncApiRegistry {
        when {
            mApis.containsKey(item.toString()) -> mLogger.e("Sync Api $item have already registered")
            else -> {
                mLogger.d("Register Sync Api $item into ${mApis.keys}")
                mApis[item.toString()] = item
            }
        }
        return this
    }

    /**
     * Unlike the single form, a duplicate key here replaces the existing item, which keeps its
     * original position in the map.
     */
    fun register(list: List<AbsSyncApiItem>) {
        mLogger.d("Register Sync Apis $list into ${mApis.keys}")
        list.forEach { item ->
            mApis[item.toString()] = item
        }
    }

    fun unregister(name: String) {
        mLogger.d("Unregister Sync Api: $name from ${mApis.keys}")
        mApis.remove(name)
    }

    /**
     * Returns a copy, so later registrations do not change a list already handed out.
     */
    fun get(): List<AbsSyncApiItem> {
        return mApis.values.toList()
    }
}
