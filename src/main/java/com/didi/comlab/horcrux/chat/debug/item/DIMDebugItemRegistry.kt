/*
 * Process-wide set of debug items kept in registration order. register returns the registry so
 * calls can be chained, and getRegistered copies only the items that currently want to be shown
 * and match the requested category.
 */
package com.didi.comlab.horcrux.chat.debug.item

import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import java.util.LinkedHashSet

object DIMDebugItemRegistry {

    private val mItems = LinkedHashSet<AbsDebugItem>()

    @JvmStatic
    fun register(item: AbsDebugItem): DIMDebugItemRegistry {
        // A second item equal to one already stored is ignored, and the first instance is kept.
        mItems.add(item)
        return this
    }

    @JvmStatic
    fun getRegistered(category: DebugItemPanel.Category): List<AbsDebugItem> {
        // shouldShow is checked on every call, so an item can appear or disappear between reads.
        return mItems.filterTo(mutableListOf()) {
            it.shouldShow() && it.getCategory() == category
        }
    }

    @JvmStatic
    fun unregister(item: AbsDebugItem) {
        // Removal goes by equality, so any instance of the same class and category removes the
        // stored one.
        mItems.remove(item)
    }

}
