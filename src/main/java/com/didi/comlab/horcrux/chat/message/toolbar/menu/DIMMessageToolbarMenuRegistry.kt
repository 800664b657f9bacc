/*
 * Holds a process-wide, insertion-ordered set of toolbar menu items; getRegistered returns a copy
 * of it.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

object DIMMessageToolbarMenuRegistry {

    private val mItems = linkedSetOf<AbsMessageToolbarMenuItem>()

    fun register(item: AbsMessageToolbarMenuItem): DIMMessageToolbarMenuRegistry {
        // Items of the same class are equal, so this replaces the old instance and moves the item
        // to the end.
        if (mItems.contains(item)) {
            mItems.remove(item)
        }
        mItems.add(item)
        return this
    }

    fun getRegistered(): List<AbsMessageToolbarMenuItem> = mItems.toList()

    fun unregisterAll() {
        mItems.clear()
    }

}
