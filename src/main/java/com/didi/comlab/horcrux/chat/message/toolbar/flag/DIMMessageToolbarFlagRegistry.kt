/*
 * Holds the registered flag items in registration order, one per class, and returns copies of them
 * as lists.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import java.util.LinkedHashSet

object DIMMessageToolbarFlagRegistry {

    private val mItems = LinkedHashSet<AbsMessageToolbarFlagItem>()

    fun register(item: AbsMessageToolbarFlagItem): DIMMessageToolbarFlagRegistry {
        // Removing first replaces an equal item with the new instance and moves it to the end.
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
        return this
    }

    fun getRegistered() = mItems.toList()

    fun unregisterAll() = mItems.clear()
}
